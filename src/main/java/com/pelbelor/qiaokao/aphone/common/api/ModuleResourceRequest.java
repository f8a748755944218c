/*
 * Fetches resource information for a course module by module id and subject id, taken from the
 * first two varargs. It parses the reply as AudioInfoEntity, the same result type the disc
 * requests use.
 */
package com.pelbelor.qiaokao.aphone.common.api;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.qiaokao.aphone.common.entity.AudioInfoEntity;
import zhl.common.request.BaseRequest;
import zhl.common.request.Request;

import java.util.HashMap;

public class ModuleResourceRequest extends BaseRequest {
    @Override
    @SuppressWarnings("unchecked")
    public Request buildRequest(Object... args) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("module_id", args[0]);
        params.put("subject_id", args[1]);
        params.put("op_path", "course.inner.getmoduleresourceinfo");
        Request request = new AppRequest(new TypeToken<AudioInfoEntity>() {
        }).sendWithO(params);
        return request;
    }
}
