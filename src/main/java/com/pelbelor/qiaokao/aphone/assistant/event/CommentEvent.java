/*
 * Wraps a ReqSubmitComment, given at construction, in a public mutable field.
 */
package com.pelbelor.qiaokao.aphone.assistant.event;

import com.pelbelor.qiaokao.aphone.assistant.entity.req.ReqSubmitComment;

/**
 * @desc 评论
 */

public class CommentEvent {

    public ReqSubmitComment comment;

    public CommentEvent(ReqSubmitComment comment) {
        this.comment = comment;
    }
}
