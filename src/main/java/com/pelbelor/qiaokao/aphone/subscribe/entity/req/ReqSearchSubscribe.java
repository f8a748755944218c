package com.pelbelor.qiaokao.aphone.subscribe.entity.req;

/**
 * One page of the organizations whose name matches.
 */
public class ReqSearchSubscribe {

    public String name;
    public int page_no;
    public int page_size;
}
