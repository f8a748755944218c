/*
 * Builds an ad-configuration query filtered only by an integer type and expects a list of AdEntity
 * back. Callers either use the static builder or go through buildRequest, passing the type as the
 * first vararg.
 */
package com.pelbelor.qiaokao.aphone.common.api;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.qiaokao.aphone.common.entity.AdEntity;
import zhl.common.request.BaseRequest;
import zhl.common.request.Request;

import java.util.HashMap;
import java.util.List;

public class AdConfigByTypeRequest extends BaseRequest {

    public static Request buildAdByTypeRequest(int type) {
        final HashMap<String, Object> params = new HashMap<>();
        params.put("type", type);
        params.put("op_path", "app.adconfig.getadconfig");
        TypeToken t = new TypeToken<List<AdEntity>>() {
        };
        @SuppressWarnings("unchecked") Request request = new AppRequest<>(t).sendWithB(params);
        return request;
    }

    @Override
    public Request buildRequest(Object... args) {

        // args[0] must be a boxed Integer. A missing, null or non-Integer first argument throws
        // here during the cast or the unboxing.
        int type = (int) args[0];
        return buildAdByTypeRequest(type);
    }

    public static final int AD_TYPE_1 = 1;
    public static final int AD_TYPE_2 = 2;
    public static final int AD_TYPE_3 = 3;
    public static final int AD_TYPE_4 = 4;
}
