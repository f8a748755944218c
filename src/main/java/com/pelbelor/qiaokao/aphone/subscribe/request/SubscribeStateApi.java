/*
 * Builds the request that changes a subscription's status: build takes a ReqSubscribeState whose
 * status is the current one, inverts it, and sends the inverted value with the id beside the fixed
 * op_path through AppRequest.
 */
package com.pelbelor.qiaokao.aphone.subscribe.request;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.qiaokao.aphone.common.api.AppRequest;
import com.pelbelor.qiaokao.aphone.subscribe.entity.req.ReqSubscribeState;

import java.util.HashMap;

import zhl.common.request.Request;
import zhl.common.request.RequestBuilder;

public class SubscribeStateApi extends RequestBuilder {
    @Override
    public Request build(Object... params) {
        ReqSubscribeState reqSubscribeState = (ReqSubscribeState) params[0];
        HashMap<String, Object> param = new HashMap<>();
        param.put("op_path", "subscription.subinfo.updatesubstatus");
        // Send the opposite of the current status
        if (reqSubscribeState.status == 1) {
            // The inversion is written back to the caller's object, so after build its status
            // holds the value that was sent; calling build twice with the same object sends
            // alternating values.
            reqSubscribeState.status = 0;
        } else {
            reqSubscribeState.status = 1;
        }
        param.put("status", reqSubscribeState.status);
        param.put("id", reqSubscribeState.id);
        TypeToken<Object> tt = new TypeToken<Object>() {
        };
        return new AppRequest<>(tt).sendQuaternary(param);
    }
}
