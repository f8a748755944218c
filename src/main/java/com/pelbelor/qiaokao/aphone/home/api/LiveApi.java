/*
 * Adds nothing of its own: the live room home request comes whole from
 * LiveRoomHomeRequest.createLiveRoomHome, given reqLive as passed in.
 */
package com.pelbelor.qiaokao.aphone.home.api;

import com.pelbelor.qiaokao.aphone.home.entity.req.ReqLive;
import com.pelbelor.qiaokao.aphone.live.request.LiveRoomHomeRequest;

import zhl.common.request.Request;

/**
 * 直播间首页
 */
public class LiveApi {

    public Request buildRequest(ReqLive reqLive) {
        return LiveRoomHomeRequest.createLiveRoomHome(reqLive);
    }
}
