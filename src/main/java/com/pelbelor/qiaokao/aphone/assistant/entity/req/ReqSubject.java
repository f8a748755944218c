/*
 * Field holder with the call path, a type and an agency id.
 */
package com.pelbelor.qiaokao.aphone.assistant.entity.req;

/**
 * 学科列表 请求参数
 */
public class ReqSubject {
    public String op_path;
    public int type;
    public int agency_id;
}
