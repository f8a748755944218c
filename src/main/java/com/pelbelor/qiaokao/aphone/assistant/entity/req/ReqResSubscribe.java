/*
 * Field holder naming a resource, its type and the wanted subscription status.
 */
package com.pelbelor.qiaokao.aphone.assistant.entity.req;

/**
 * 资源订阅 请求参数
 */
public class ReqResSubscribe {
    public int learning_res_id;
    public int res_type;
    public int status;
}
