/*
 * Hands the praise request to LivePraiseRequest.createLivePraise and returns its Request
 * unchanged; no argument map is built here.
 */
package com.pelbelor.qiaokao.aphone.home.api;

import com.pelbelor.qiaokao.aphone.home.entity.req.ReqLiveStar;
import com.pelbelor.qiaokao.aphone.live.request.LivePraiseRequest;

import zhl.common.request.Request;

/**
 * 直播点赞
 */
public class LiveStarApi {

    public Request buildRequest(ReqLiveStar reqLiveStar) {
        return LivePraiseRequest.createLivePraise(reqLiveStar);
    }
}
