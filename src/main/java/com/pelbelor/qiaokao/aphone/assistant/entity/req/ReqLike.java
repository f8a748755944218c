/*
 * Field holder for a like request: status takes STATUS_LIKE or STATUS_UNLIKE, and the ids name the
 * target.
 */
package com.pelbelor.qiaokao.aphone.assistant.entity.req;

/**
 * 点赞/取消点赞 请求参数
 */
public class ReqLike {
    public static final int STATUS_LIKE = 0;
    public static final int STATUS_UNLIKE = 1;
    public String op_path;
    public int status;
    public int task_id;
    public int task_video_id;
    public int teacher_uid;
    public int dynamics_id;
    public int subscription_account_id;
}
