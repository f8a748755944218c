/*
 * Submits a gold count for intelligent courseware rewards, with the reply typed as Object.
 * buildRequest unboxes the first vararg as the count and delegates to the static builder.
 */
package com.pelbelor.qiaokao.aphone.common.api;

import com.google.gson.reflect.TypeToken;
import zhl.common.request.BaseRequest;
import zhl.common.request.Request;

import java.util.HashMap;

public class GoldSubmitRequest extends BaseRequest {
    public static Request buildGoldSubmitRequest(int count) {
        final HashMap<String, Object> params = new HashMap<>();
        params.put("gold_count", count);
        params.put("op_path", "mall.reward.submitintelligentcoursewaregold");
        TypeToken t = new TypeToken<Object>() {
        };

        @SuppressWarnings("unchecked") Request request = new AppRequest<>(t).sendTertiary(params);
        return request;
    }

    @Override
    public Request buildRequest(Object... args) {

        // A null or non-Integer first argument fails here, before any request is built.
        int count = (int) args[0];
        Request request = buildGoldSubmitRequest(count);
        return request;
    }
}
