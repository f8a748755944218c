/*
 * Field holder carrying the comment text with the ids that place it: target ids, reply comment ids
 * and to_uid.
 */
package com.pelbelor.qiaokao.aphone.assistant.entity.req;

/**
 * 提交评论 请求参数
 */
public class ReqSubmitComment {
    public String op_path;
    public String content;
    public int comment_id;
    public int parent_comment_id;
    public int task_id;
    public int task_video_id;
    public int to_uid;
    public int dynamics_id;
    public int subscription_account_id;
}
