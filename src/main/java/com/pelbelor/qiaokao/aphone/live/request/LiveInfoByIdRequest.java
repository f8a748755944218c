/*
 * Builds the request that fetches one live session's info by its id and parses the reply into
 * LiveInfoEntity. createRequest delegates to the static builder, so callers can use either the
 * creator instance or the static method.
 */
package com.pelbelor.qiaokao.aphone.live.request;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.qiaokao.aphone.common.api.AppRequest;
import com.pelbelor.qiaokao.aphone.live.entity.LiveInfoEntity;

import java.util.HashMap;

import zhl.common.request.Request;
import zhl.common.request.RequestCreator;

/**
 * Description: 根据直播id请求直播信息
 */
public class LiveInfoByIdRequest extends RequestCreator {
    public static Request createLiveInfo(Object... params) {
        HashMap<String, Object> args = new HashMap<>();
        // params[0] is sent unchanged as live_id; an empty params array throws
        // ArrayIndexOutOfBoundsException.
        args.put("live_id", params[0]);
        args.put("op_path", "voicelive.liveinfo.getvoiceliveinfobyid");
        TypeToken<LiveInfoEntity> type = new TypeToken<LiveInfoEntity>() {
        };
        return new AppRequest<>(type).sendQuaternary(args);
    }

    @Override
    public Request createRequest(Object... params) {
        return createLiveInfo(params);
    }

}
