/*
 * Request naming a task id and a task video id.
 */
package com.pelbelor.qiaokao.aphone.assistant.entity.req;

/**
 * 视频邀请 请求参数
 */
public class ReqVideoShare {
    public int task_id;
    public int task_video_id;
}
