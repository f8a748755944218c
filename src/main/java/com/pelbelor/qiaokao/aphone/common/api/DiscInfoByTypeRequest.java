/*
 * Looks up disc audio information by resource id, resource type and subject id, passed in that
 * order as the first three varargs, with the reply typed as AudioInfoEntity.
 */
package com.pelbelor.qiaokao.aphone.common.api;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.qiaokao.aphone.common.entity.AudioInfoEntity;
import zhl.common.request.BaseRequest;
import zhl.common.request.Request;

import java.util.HashMap;

public class DiscInfoByTypeRequest extends BaseRequest {
    @Override
    @SuppressWarnings("unchecked")
    public Request buildRequest(Object... args) {
        HashMap<String, Object> params = new HashMap<>();
        // Values are stored without casting. Fewer than three arguments throws
        // ArrayIndexOutOfBoundsException.
        params.put("resource_id", args[0]);
        params.put("resource_type", args[1]);
        params.put("subject_id", args[2]);
        params.put("op_path", "resource.disc.getdiscinfobytype");
        Request request = new AppRequest(new TypeToken<AudioInfoEntity>() {
        }).sendTertiary(params);
        return request;
    }
}
