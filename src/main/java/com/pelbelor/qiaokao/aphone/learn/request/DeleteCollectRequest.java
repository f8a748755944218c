/*
 * Builds the request that removes a word from the user's collection. It sends the same word_id and
 * subject_id fields as AddCollectRequest, but with op_path collect.dictionary.deletecollect,
 * through sendTertiary, and the reply is untyped.
 */
package com.pelbelor.qiaokao.aphone.learn.request;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.qiaokao.aphone.common.api.AppRequest;
import zhl.common.request.BaseRequest;
import zhl.common.request.Request;

import java.util.HashMap;
import java.util.Map;

public class DeleteCollectRequest extends BaseRequest {

    public static Request buildRequest(String word_id, int subject_id) {
        Map<String, Object> map = new HashMap<>();
        map.put("word_id", word_id);
        map.put("subject_id", subject_id);
        map.put("op_path", "collect.dictionary.deletecollect");

        return new AppRequest<>(new TypeToken<Object>() {
        }).sendTertiary(map);
    }

    @Override
    public Request buildRequest(Object... objects) {
        // Expects (String, Integer). A null subject id throws NullPointerException on unboxing.
        return buildRequest((String) objects[0],(int) objects[1]);
    }
}
