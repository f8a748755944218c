package com.pelbelor.qiaokao.aphone.live.entity.req;

/**
 * One page of all lives, by list type, or the live with this number when live_no is above 0.
 */
public class ReqLiveList {

    public int type;
    public int live_no;
    public int page_no;
    public int page_size;
}
