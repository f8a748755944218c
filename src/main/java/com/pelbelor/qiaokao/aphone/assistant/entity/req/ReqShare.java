/*
 * Field holder with the call path, the ids of the shared item and a uid.
 */
package com.pelbelor.qiaokao.aphone.assistant.entity.req;

/**
 * 分享记录 请求参数
 */
public class ReqShare {
    public String op_path;
    public int dynamic_id;
    public int task_id;
    public int task_video_id;
    public int uid;
}
