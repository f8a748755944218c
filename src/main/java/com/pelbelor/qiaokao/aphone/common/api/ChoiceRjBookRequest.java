/*
 * Builds the rjbook choice request for a grade and volume, with the reply typed as Object. Its
 * builder is an instance method, unlike the static builders nearby, so it is reached through an
 * instance or through buildRequest.
 */
package com.pelbelor.qiaokao.aphone.common.api;

import com.google.gson.reflect.TypeToken;
import zhl.common.request.BaseRequest;
import zhl.common.request.Request;

import java.util.HashMap;

public class ChoiceRjBookRequest extends BaseRequest {
    public Request buildRjBookRequest(int grade_id, int volume) {
        final HashMap<String, Object> params = new HashMap<>();
        params.put("grade_id", grade_id);
        params.put("volume", volume);
        params.put("op_path", "pay.rjbook.choicerjbook");

        TypeToken<Object> type = new TypeToken<Object>() {
        };
        @SuppressWarnings("unchecked") Request request = new AppRequest(type).sendTertiary(params);
        return request;
    }

    @Override
    public Request buildRequest(Object... args) {
        // Both arguments are unboxed from Integer, grade first and then volume. Swapping them
        // changes the query without any error.
        int grade_id = (int) args[0];
        int volume = (int) args[1];
        return buildRjBookRequest(grade_id, volume);
    }
}
