/*
 * Holds task and video ids, a question address and a template number.
 */
package com.pelbelor.qiaokao.aphone.assistant.entity.rsp;

/**
 * 其他老师的解答视频
 */
public class RspOtherTeacherVideo {
    public int task_id;
    public int task_video_id;
    public String ques_url;
    public int template;
}
