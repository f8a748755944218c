package com.pelbelor.qiaokao.aphone.home.entity.req;

/**
 * Follow state of a live as the list shows it before the change (1 = followed).
 */
public class ReqUpdateLiveFollowState {

    public int live_id;
    public int status;
}
