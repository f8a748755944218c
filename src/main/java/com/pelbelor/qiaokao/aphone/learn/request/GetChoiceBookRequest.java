/*
 * Builds a no-argument request for the choice book with subject_id fixed at 2, sent via sendWithO
 * and parsed into WysBookEntity.
 */
package com.pelbelor.qiaokao.aphone.learn.request;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.qiaokao.aphone.common.api.AppRequest;
import com.pelbelor.qiaokao.aphone.learn.entity.WysBookEntity;
import zhl.common.request.BaseRequest;
import zhl.common.request.Request;

import java.util.HashMap;
import java.util.Map;

public class GetChoiceBookRequest extends BaseRequest{
    public Request buildRequest() {
        Map<String, Object> map = new HashMap<>();
        map.put("subject_id", 2);
        map.put("op_path", "pay.wybook.getchoicebook");

        // The AppRequest is created as an anonymous subclass with an empty body, so it adds no
        // behaviour of its own.
        return new AppRequest<WysBookEntity>(new TypeToken<WysBookEntity>() {
        }) {
        }.sendWithO(map);
    }

    @Override
    public Request buildRequest(Object... objects) {
        // Any arguments passed to the varargs form are ignored.
        return buildRequest();
    }
}
