/*
 * Requests model information for one model id via study.knowledge.getmodelinfo and sendQuaternary,
 * parsing the reply as ModelInfoEntity.
 */
package com.pelbelor.qiaokao.aphone.learn.request;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.qiaokao.aphone.common.api.AppRequest;
import com.pelbelor.qiaokao.aphone.common.entity.ModelInfoEntity;
import zhl.common.request.Request;
import zhl.common.request.RequestCreator;

import java.util.HashMap;
import java.util.Map;

public class ModelInfoRequest extends RequestCreator {
    @Override
    public Request createRequest(Object... objects) {
        Map<String,Object> params = new HashMap<>();

        // objects[0] is put into the map without a cast, so a value of any type, or null, is
        // stored as given.
        params.put("model_id", objects[0]);
        params.put("op_path","study.knowledge.getmodelinfo");
        TypeToken<ModelInfoEntity> typeToken = new TypeToken<ModelInfoEntity>() {};
        return new AppRequest<>(typeToken).sendQuaternary(params);
    }
}
