package com.pelbelor.qiaokao.aphone.score.entity.req;

/**
 * One page of the score tab's resources of a subject, from the list op_path names.
 */
public class ReqScore {

    public String op_path;
    public int subject;
    public int page_no;
    public int page_size;
}
