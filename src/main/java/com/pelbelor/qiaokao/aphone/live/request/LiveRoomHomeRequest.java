/*
 * Builds the request for a live room's home data, keyed by the live_id in a ReqLive, and parses
 * the reply into RspLiveEntity. createRequest casts its first parameter and delegates to the
 * static builder, which can also be called directly.
 */
package com.pelbelor.qiaokao.aphone.live.request;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.qiaokao.aphone.common.api.AppRequest;
import com.pelbelor.qiaokao.aphone.home.entity.req.ReqLive;
import com.pelbelor.qiaokao.aphone.home.entity.rsp.RspLiveEntity;

import java.util.HashMap;

import zhl.common.request.Request;
import zhl.common.request.RequestCreator;

public  class  LiveRoomHomeRequest extends RequestCreator {

    @Override
    public Request createRequest(Object... params) {
        // A missing first parameter, or one that is not a ReqLive, throws here before any request
        // is built.
        return createLiveRoomHome((ReqLive) params[0]);
    }

    public static Request createLiveRoomHome(ReqLive req){
        HashMap<String, Object> args = new HashMap();
        args.put("live_id", req.live_id);
        args.put("op_path", "voicelive.liveroom.getvoiceliveroomhome");
        TypeToken<RspLiveEntity> type = new TypeToken<RspLiveEntity>() {};
        return new AppRequest(type).sendQuaternary(args);
    }

}
