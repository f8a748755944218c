package com.pelbelor.qiaokao.aphone.subscribe.entity.req;

/**
 * One page of an organization's (id) single videos.
 */
public class ReqSubscribeCommon {

    public int id;
    public int page_no;
    public int page_size;
}
