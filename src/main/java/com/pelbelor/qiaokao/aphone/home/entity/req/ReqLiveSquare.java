package com.pelbelor.qiaokao.aphone.home.entity.req;

/**
 * One page of the live square or of the followed lives (op_path tells which) for a subject.
 */
public class ReqLiveSquare {

    public String op_path;
    public int subject;
    public int page_no;
    public int page_size;
}
