/*
 * Holds only live_id, which LiveRecommendApi copies into its argument map.
 */
package com.pelbelor.qiaokao.aphone.home.entity.req;

public class ReqLiveCount {

    public int live_id;
}
