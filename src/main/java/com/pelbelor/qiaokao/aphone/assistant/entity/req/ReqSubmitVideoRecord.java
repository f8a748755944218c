/*
 * Field holder naming the watched video by question guid, resource, task and dynamic ids.
 */
package com.pelbelor.qiaokao.aphone.assistant.entity.req;

/**
 * 视频学习记录 请求参数
 */
public class ReqSubmitVideoRecord {
    public String op_path;
    public String ques_guid;
    public int res_id;
    public int task_id;
    public int task_video_id;
    public int dynamic_id;
}
