/*
 * Builds the request that adds or withdraws a praise on a live session, chosen by the status in a
 * ReqLiveStar. The reply is typed only as Object.
 */
package com.pelbelor.qiaokao.aphone.live.request;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.qiaokao.aphone.common.api.AppRequest;
import com.pelbelor.qiaokao.aphone.home.entity.req.ReqLiveStar;

import java.util.HashMap;

import zhl.common.request.Request;
import zhl.common.request.RequestCreator;

/**
 * Description: 直播点赞 撤销点赞
 */
public class LivePraiseRequest extends RequestCreator {
    @Override
    public Request createRequest(Object... params) {
        return createLivePraise((ReqLiveStar) params[0]) ;
    }

    public static Request createLivePraise(ReqLiveStar req){
        HashMap<String, Object> args = new HashMap();
        args.put("op_path", "voicelive.livepraise.addvoicelivepraise");
        args.put("live_id", req.live_id);
        // status is passed through as given and selects between praising and withdrawing.
        args.put("status", req.status);
        TypeToken<Object> type = new TypeToken<Object>() {};
        return new AppRequest(type).sendQuaternary(args);
    }
}
