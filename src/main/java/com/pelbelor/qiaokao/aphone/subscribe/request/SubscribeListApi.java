/*
 * Builds the request for the current user's subscription list, with only the fixed op_path in the
 * map; the reply is parsed as a list of SubscribeEntity.
 */
package com.pelbelor.qiaokao.aphone.subscribe.request;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.qiaokao.aphone.common.api.AppRequest;
import com.pelbelor.qiaokao.aphone.subscribe.entity.SubscribeEntity;

import java.util.HashMap;
import java.util.List;

import zhl.common.request.Request;
import zhl.common.request.RequestBuilder;

public class SubscribeListApi extends RequestBuilder {
    @Override
    public Request build(Object... params) {
        // params is never read, so build can be called with no arguments.
        HashMap<String, Object> param = new HashMap<>();
        param.put("op_path", "subscription.subinfo.getusersublist");
        TypeToken<List<SubscribeEntity>> tt = new TypeToken<List<SubscribeEntity>>() {
        };
        return new AppRequest<>(tt).sendQuaternary(param);
    }
}
