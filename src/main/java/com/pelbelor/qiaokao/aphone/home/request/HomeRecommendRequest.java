/*
 * Creates the home recommendation request when the request table asks for it. params are ignored,
 * the argument map holds only op_path, and Gson parses the reply from sendQuaternary into a list
 * of RspVideoPlay.
 */
package com.pelbelor.qiaokao.aphone.home.request;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.qiaokao.aphone.assistant.entity.rsp.RspVideoPlay;
import com.pelbelor.qiaokao.aphone.common.api.AppRequest;

import java.util.HashMap;
import java.util.List;

import zhl.common.request.Request;
import zhl.common.request.RequestCreator;

/**
 * Videos recommended on the home page, as code 10002 of the request table.
 */
public class HomeRecommendRequest extends RequestCreator {

    @Override
    public Request createRequest(Object... params) {
        HashMap<String, Object> args = new HashMap<>();
        args.put("op_path", "resource.app.gethomerecommendlist");
        return new AppRequest<List<RspVideoPlay>>(new TypeToken<List<RspVideoPlay>>() {
        }).sendQuaternary(args);
    }
}
