/*
 * Field holder with the call path, a teacher uid and the wanted status.
 */
package com.pelbelor.qiaokao.aphone.assistant.entity.req;

/**
 * 关注/取消关注老师 请求参数
 */
public class ReqTeacherAttention {
    public String op_path;
    public int teacher_uid;
    public int status;
}
