/*
 * Request body holding only the id of a live.
 */
package com.pelbelor.qiaokao.aphone.home.entity.req;

public class ReqLive {

    public int live_id;
}
