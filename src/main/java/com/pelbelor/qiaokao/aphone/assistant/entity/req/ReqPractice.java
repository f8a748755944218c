/*
 * Single-field request keyed by task video id.
 */
package com.pelbelor.qiaokao.aphone.assistant.entity.req;

/**
 * 练习题列表 请求参数
 */
public class ReqPractice {
    public int task_video_id;
}
