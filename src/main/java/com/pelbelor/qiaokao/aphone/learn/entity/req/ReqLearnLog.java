/*
 * Holds the subject, book and knowledge ids for a course tracking log request.
 */
package com.pelbelor.qiaokao.aphone.learn.entity.req;

/**
 * Description:课程埋点请求参数
 */
public class ReqLearnLog {

    public int subject_id;
    public int book_id;
    public int knowledge_id;
    public int type;
    public int resource_id;

    /**
     * Only the three ids are set here, so type and resource_id stay 0 until their setters are
     * called.
     */
    public ReqLearnLog(int subject_id, int book_id, int knowledge_id) {
        this.subject_id = subject_id;
        this.book_id = book_id;
        this.knowledge_id = knowledge_id;
    }

    public ReqLearnLog() {

    }

    public void setBook_id(int book_id) {
        this.book_id = book_id;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setResource_id(int resource_id) {
        this.resource_id = resource_id;
    }
}
