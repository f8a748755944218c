/*
 * Field holder for paged comment requests: op_path names the call, and page_no with page_size pick
 * the page.
 */
package com.pelbelor.qiaokao.aphone.assistant.entity.req;

/**
 * 评论列表/回复列表 请求参数
 */
public class ReqComment {
    public String op_path;
    public int page_no;
    public int page_size;
    public int comment_id;
    public int reply_default_id;
    public int task_id;
    public int task_video_id;
    public int dynamics_id;
}
