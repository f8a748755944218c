/*
 * Builds the follow or unfollow request for a live, copying live_id and status into a fresh args
 * map on each call. The reply is typed as plain Object, so no entity class is built from it.
 */
package com.pelbelor.qiaokao.aphone.home.api;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.qiaokao.aphone.common.api.AppRequest;
import com.pelbelor.qiaokao.aphone.home.entity.req.ReqUpdateLiveFollowState;

import java.util.HashMap;

import zhl.common.request.Request;

/**
 * 关注 / 取消关注直播: status is the state before the change.
 */
public class LiveFollowApi {

    public Request buildRequest(ReqUpdateLiveFollowState req) {
        HashMap<String, Object> args = new HashMap<>();
        args.put("op_path", "voicelive.liveinfo.updatevoiceliveattention");
        args.put("live_id", req.live_id);
        args.put("status", req.status);
        return new AppRequest<Object>(new TypeToken<Object>() {
        }).sendQuaternary(args);
    }
}
