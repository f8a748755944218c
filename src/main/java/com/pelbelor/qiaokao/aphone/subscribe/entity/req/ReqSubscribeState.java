package com.pelbelor.qiaokao.aphone.subscribe.entity.req;

/**
 * Subscribes to (status 1) or unsubscribes from (0) the organization id.
 */
public class ReqSubscribeState {

    public int id;
    public int status;
}
