/*
 * Fetches teaching material data. createRequest ignores its arguments, sends only the op_path
 * through sendQuaternary and expects one RspTeachingMaterialEntity.
 */
package com.pelbelor.qiaokao.aphone.learn.request;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.qiaokao.aphone.common.api.AppRequest;
import com.pelbelor.qiaokao.aphone.learn.entity.rsp.RspTeachingMaterialEntity;
import zhl.common.request.Request;

import java.util.HashMap;

public class TeachingMaterialRequest extends zhl.common.request.RequestCreator {

    @Override
    public Request createRequest(Object... args) {
        // The initial capacity of 4 is only a sizing hint; the map holds a single entry.
        HashMap<String, Object> params = new HashMap<>(4);
        params.put("op_path", "study.knowledge.getversionbooklist");
        TypeToken type = new TypeToken<RspTeachingMaterialEntity>() {};
        return new AppRequest<RspTeachingMaterialEntity>(type)
                .sendQuaternary(params);
    }

}
