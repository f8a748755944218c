/*
 * Pairs a ReqSubmitComment with a submitted flag; both are public fields set directly, since no
 * constructor takes them.
 */
package com.pelbelor.qiaokao.aphone.assistant.event;

import com.pelbelor.qiaokao.aphone.assistant.entity.req.ReqSubmitComment;

public class CommentSubmitState {

    public ReqSubmitComment comment;
    public boolean submitted;
}
