/*
 * Builds the book page information request for video collections, sending only the op_path, with
 * the reply typed as Object. It uses the same operation as EngWordPageInfoRequest.
 */
package com.pelbelor.qiaokao.aphone.common.api;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.qiaokao.aphone.common.entity.ReqVideoCollection;
import zhl.common.request.BaseRequest;
import zhl.common.request.Request;

import java.util.HashMap;

public class VideoPageInfoRequest extends BaseRequest {
    @Override
    public Request buildRequest(Object... args) {
        HashMap<String, Object> params = new HashMap<>();
        // The first vararg must be a ReqVideoCollection or null, otherwise the cast throws
        // ClassCastException.
        ReqVideoCollection entity = (ReqVideoCollection) args[0];

        params.put("op_path", "resource.book.getpageinfo");

        TypeToken<Object> type = new TypeToken<Object>() {
        };
        @SuppressWarnings("unchecked") Request request = new AppRequest(type).sendQuaternary(params);
        return request;
    }
}
