/*
 * Request naming a question guid and a task video id.
 */
package com.pelbelor.qiaokao.aphone.assistant.entity.req;

/**
 * 更多解答 请求参数
 */
public class ReqMoreAnswer {
    public String guid;
    public int task_video_id;
}
