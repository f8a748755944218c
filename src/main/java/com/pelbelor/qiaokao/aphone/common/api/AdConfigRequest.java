/*
 * Builds an ad-configuration query for a caller-given type, scoped to the current user's grade and
 * term, and expects a list of AdEntity back.
 */
package com.pelbelor.qiaokao.aphone.common.api;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.qiaokao.aphone.App;
import com.pelbelor.qiaokao.aphone.common.entity.AdEntity;
import zhl.common.request.BaseRequest;
import zhl.common.request.Request;

import java.util.HashMap;
import java.util.List;

public class AdConfigRequest extends BaseRequest {

    public static Request buildAdRequest(int type) {
        final HashMap<String, Object> params = new HashMap<>();
        // Grade and term are read from App.getUserInfo() each time a request is built, so user
        // info must already be available when this is called.
        params.put("grade", App.getUserInfo().grade);
        params.put("term", App.getUserInfo().term);
        params.put("type", type);
        params.put("op_path", "resource.app.getadconfig");
        TypeToken t = new TypeToken<List<AdEntity>>() {
        };
        @SuppressWarnings("unchecked") Request request = new AppRequest<>(t).sendTertiary(params);
        return request;
    }

    @Override
    public Request buildRequest(Object... args) {

        int type = (int) args[0];
        return buildAdRequest(type);
    }

}
