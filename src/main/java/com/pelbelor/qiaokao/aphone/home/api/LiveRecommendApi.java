/*
 * Builds the request for the lives recommended after a live ends. The argument map holds op_path,
 * which names the recommend-list service, and the ended live's id. It is sent through AppRequest's
 * quaternary channel, and Gson parses the reply into a list of RspLiveSquareEntity.
 */
package com.pelbelor.qiaokao.aphone.home.api;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.qiaokao.aphone.common.api.AppRequest;
import com.pelbelor.qiaokao.aphone.home.entity.req.ReqLiveCount;
import com.pelbelor.qiaokao.aphone.home.entity.rsp.RspLiveSquareEntity;

import java.util.HashMap;
import java.util.List;

import zhl.common.request.Request;

/**
 * 直播结束后的推荐直播
 */
public class LiveRecommendApi {

    public Request buildRequest(ReqLiveCount req) {
        HashMap<String, Object> args = new HashMap<>();
        args.put("op_path", "voicelive.liveinfo.getrecommendvoicelivelist");
        args.put("live_id", req.live_id);
        return new AppRequest<List<RspLiveSquareEntity>>(new TypeToken<List<RspLiveSquareEntity>>() {
        }).sendQuaternary(args);
    }
}
