/*
 * Holds one comment, one reply to it and the total reply count.
 */
package com.pelbelor.qiaokao.aphone.assistant.entity.rsp;

/**
 * 一条评论及其最新回复
 */
public class RspComment {
    public CommentEntity comment_info;
    public CommentEntity reply_info;
    public int reply_count;
}
