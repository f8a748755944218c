/*
 * Builds the request that fetches the abc membership mission order and takes no caller input.
 * Calling the static builder directly or calling buildRequest gives the same request, and its
 * response is typed as a single AbcOrderEntity.
 */
package com.pelbelor.qiaokao.aphone.common.api;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.qiaokao.aphone.learn.entity.abctime.AbcOrderEntity;
import zhl.common.request.BaseRequest;
import zhl.common.request.Request;

import java.util.HashMap;

public class AbcOrderRequest extends BaseRequest {

    public static Request buildAbcOrderRequest() {
        final HashMap<String, Object> params = new HashMap<>();
        params.put("op_path", "pay.abcmember.getabcmissionorder");
        params.put("plateform", 1);
        TypeToken t = new TypeToken<AbcOrderEntity>() {
        };
        @SuppressWarnings("unchecked") Request request = new AppRequest<>(t).sendDefault(params);
        return request;
    }

    @Override
    public Request buildRequest(Object... args) {
        Request request = buildAbcOrderRequest();
        return request;
    }
}
