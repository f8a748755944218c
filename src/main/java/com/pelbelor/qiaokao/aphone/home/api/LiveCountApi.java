/*
 * Builds the request for a finished live's statistics. Only live_id is copied from the request
 * entity besides op_path, the call goes out through sendQuaternary, and the reply parses as a
 * single RspLiveCount.
 */
package com.pelbelor.qiaokao.aphone.home.api;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.qiaokao.aphone.common.api.AppRequest;
import com.pelbelor.qiaokao.aphone.home.entity.req.ReqLiveCount;
import com.pelbelor.qiaokao.aphone.home.entity.rsp.RspLiveCount;

import java.util.HashMap;

import zhl.common.request.Request;

/**
 * 直播结束统计
 */
public class LiveCountApi {

    public Request buildRequest(ReqLiveCount req) {
        HashMap<String, Object> args = new HashMap<>();
        args.put("op_path", "voicelive.liveinfo.getvoicelivecount");
        args.put("live_id", req.live_id);
        return new AppRequest<RspLiveCount>(new TypeToken<RspLiveCount>() {
        }).sendQuaternary(args);
    }
}
