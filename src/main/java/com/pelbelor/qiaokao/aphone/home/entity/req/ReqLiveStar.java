package com.pelbelor.qiaokao.aphone.home.entity.req;

/**
 * A praise of a live: status 1 = praised.
 */
public class ReqLiveStar {

    public int live_id;
    public int status;
}
