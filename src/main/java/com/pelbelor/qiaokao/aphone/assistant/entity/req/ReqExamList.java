/*
 * Two-field request: the call path and the question's guid.
 */
package com.pelbelor.qiaokao.aphone.assistant.entity.req;

/**
 * 按题目取解答视频列表 请求参数
 */
public class ReqExamList {
    public String op_path;
    public String ques_guid;
}
