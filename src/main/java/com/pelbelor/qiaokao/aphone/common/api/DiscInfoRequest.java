/*
 * Fetches disc audio information by disc id and subject id, given as the first two varargs, and
 * types the reply as AudioInfoEntity. It shares that result type with DiscInfoByTypeRequest but
 * uses a different operation and send method.
 */
package com.pelbelor.qiaokao.aphone.common.api;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.qiaokao.aphone.common.entity.AudioInfoEntity;
import zhl.common.request.BaseRequest;
import zhl.common.request.Request;

import java.util.HashMap;

public class DiscInfoRequest extends BaseRequest {
    @Override
    @SuppressWarnings("unchecked")
    public Request buildRequest(Object... args) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("disc_id", args[0]);
        params.put("subject_id", args[1]);
        params.put("op_path", "resource.disc.getdiscinfo");
        Request request = new AppRequest(new TypeToken<AudioInfoEntity>() {
        }).sendWithO(params);
        return request;
    }
}
