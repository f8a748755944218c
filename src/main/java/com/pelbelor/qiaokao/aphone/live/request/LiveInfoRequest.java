/*
 * Builds the same live-info request as the by-id variant, but reads live_id from a ReqLive object;
 * the reply is parsed into LiveInfoEntity.
 */
package com.pelbelor.qiaokao.aphone.live.request;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.qiaokao.aphone.common.api.AppRequest;
import com.pelbelor.qiaokao.aphone.home.entity.req.ReqLive;
import com.pelbelor.qiaokao.aphone.live.entity.LiveInfoEntity;

import java.util.HashMap;

import zhl.common.request.Request;
import zhl.common.request.RequestCreator;

public class LiveInfoRequest extends RequestCreator {

    @Override
    public Request createRequest(Object... params) {
        // params[0] must be a ReqLive: another type throws ClassCastException, and null throws
        // NullPointerException on the field read.
        ReqLive req = (ReqLive) params[0];
        HashMap<String, Object> args = new HashMap();
        args.put("live_id", req.live_id);
        args.put("op_path", "voicelive.liveinfo.getvoiceliveinfobyid");
        TypeToken<LiveInfoEntity> type = new TypeToken<LiveInfoEntity>() {};
        return new AppRequest(type).sendQuaternary(args);
    }
}
