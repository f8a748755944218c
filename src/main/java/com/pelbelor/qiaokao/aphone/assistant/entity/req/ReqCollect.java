/*
 * Field holder sent as a request: op_path names the call and status the wanted state.
 */
package com.pelbelor.qiaokao.aphone.assistant.entity.req;

/**
 * 收藏/取消收藏 请求参数
 */
public class ReqCollect {
    public String op_path;
    public int task_id;
    public int task_video_id;
    public int learning_res_id;
    public String ques_guid;
    public int res_type;
    public int status;
}
