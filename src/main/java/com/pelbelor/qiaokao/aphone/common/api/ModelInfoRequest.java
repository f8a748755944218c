/*
 * Requests the details of one module for a subject. createRequest expects two int arguments, model
 * id then subject id, and forwards them to getModelInfo, which adds a fixed first page of 20
 * entries and sends the map through sendQuaternary to parse a ModelInfoEntity.
 */
package com.pelbelor.qiaokao.aphone.common.api;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.qiaokao.aphone.common.entity.ModelInfoEntity;

import java.util.HashMap;

import zhl.common.request.Request;
import zhl.common.request.RequestFactory;

/**
 * 模块详情请求
 */
public class ModelInfoRequest extends RequestFactory {

    @Override
    public Request createRequest(Object... args) {
        // Both arguments are unboxing casts: passing them in the wrong order silently swaps the
        // ids, while a missing, null or non-Integer argument throws at runtime.
        return getModelInfo((int) args[0], (int) args[1]);
    }

    public Request getModelInfo(int model_id, int subjectId) {
        HashMap<String, Object> args = new HashMap<>();
        args.put("model_id", model_id);
        // Paging is fixed at page 0 with 20 items, so callers cannot ask for later pages through
        // this method.
        args.put("page_no", 0);
        args.put("page_size", 20);
        args.put("subject_id", subjectId);
        args.put("op_path", "study.knowledge.getmodelinfo");
        TypeToken<ModelInfoEntity> typeToken = new TypeToken<ModelInfoEntity>() {
        };
        AppRequest<ModelInfoEntity> appRequest = new AppRequest<>(typeToken);
        return appRequest.sendQuaternary(args);
    }
}
