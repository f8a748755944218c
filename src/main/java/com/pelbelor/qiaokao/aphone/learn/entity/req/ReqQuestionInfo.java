/*
 * Request parameters for fetching questions, keyed by a book id plus either a type or a guid.
 */
package com.pelbelor.qiaokao.aphone.learn.entity.req;

/**
 * Description: 获取题目请求参数
 */
public class ReqQuestionInfo {
    public static final int TYPE_PAGE = 1;//类型, 1:页面

    public int book_id;//教材id
    public String guid;//目录id或页面id,必须
    public int type;//类型, 1:页面

    /**
     * Sets only book id and type, so guid stays null.
     */
    public ReqQuestionInfo(int book_id, int type) {
        this.book_id = book_id;
        this.type = type;
    }

    /**
     * Sets only book id and guid, so type stays 0.
     */
    public ReqQuestionInfo(int book_id, String guid) {
        this.guid = guid;
        this.book_id = book_id;
    }

    public ReqQuestionInfo() {

    }
}
