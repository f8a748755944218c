package com.pelbelor.qiaokao.aphone.learn.entity.req;

/**
 * Asks for the learning home of one subject book; field names are sent as keys.
 */
public class ReqLearn {
    public int subject_id;
    public int grade_id;
    public int version_id;
    public int book_id;
}
