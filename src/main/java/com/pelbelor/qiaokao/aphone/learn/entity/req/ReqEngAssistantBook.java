/*
 * Holds the single book id sent in an English assistant book request.
 */
package com.pelbelor.qiaokao.aphone.learn.entity.req;

public class ReqEngAssistantBook {
    /**
     * book_id : 0
     */

    public int book_id;
}
