/*
 * Builds the request for one page of a subscription's video list: build reads a ReqSubscribeCommon
 * from its first argument, puts its id and paging beside the fixed op_path and cut sizes, and
 * sends the map through AppRequest, which parses the reply as a list of RspVideoPlay.
 */
package com.pelbelor.qiaokao.aphone.subscribe.request;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.qiaokao.aphone.assistant.entity.rsp.RspVideoPlay;
import com.pelbelor.qiaokao.aphone.common.api.AppRequest;
import com.pelbelor.qiaokao.aphone.subscribe.entity.req.ReqSubscribeCommon;

import java.util.HashMap;
import java.util.List;

import zhl.common.request.Request;
import zhl.common.request.RequestBuilder;

public class CommonVideoApi extends RequestBuilder {
    @Override
    public Request build(Object... params) {
        ReqSubscribeCommon req = (ReqSubscribeCommon) params[0];
        HashMap<String, Object> param = new HashMap<>();
        param.put("op_path", "subscription.subinfo.getsubsinglelistv2");
        param.put("id", req.id);
        param.put("page_no", req.page_no);
        param.put("page_size", req.page_size);
        // These two values are the same for every request, whatever the ReqSubscribeCommon holds.
        param.put("cut_width", 360);
        param.put("cut_height", 640);
        TypeToken<List<RspVideoPlay>> tt = new TypeToken<List<RspVideoPlay>>() {
        };
        return new AppRequest<>(tt).sendQuaternary(param);
    }
}
