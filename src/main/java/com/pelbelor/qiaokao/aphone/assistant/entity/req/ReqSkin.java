/*
 * Request carrying only the call path.
 */
package com.pelbelor.qiaokao.aphone.assistant.entity.req;

/**
 * 皮肤列表 请求参数
 */
public class ReqSkin {
    public String op_path;
}
