/*
 * Builds the request that submits a praise change for a dynamic: build takes a ReqLike as its
 * first argument and copies its status, task, video, teacher, dynamic and subscription fields into
 * the map beside the fixed op_path before sending it through AppRequest.
 */
package com.pelbelor.qiaokao.aphone.subscribe.request;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.qiaokao.aphone.assistant.entity.req.ReqLike;
import com.pelbelor.qiaokao.aphone.common.api.AppRequest;

import java.util.HashMap;

import zhl.common.request.Request;
import zhl.common.request.RequestBuilder;

public class LikeApi extends RequestBuilder {

    @Override
    public Request build(Object... params) {
        ReqLike req = (ReqLike) params[0];
        HashMap<String, Object> param = new HashMap<>();
        param.put("op_path", "dynamic.dynamicpraise.submitdynamicpraise");
        param.put("status", req.status);
        param.put("task_id", req.task_id);
        param.put("task_video_id", req.task_video_id);
        param.put("teacher_uid", req.teacher_uid);
        param.put("dynamics_id", req.dynamics_id);
        param.put("subscription_account_id", req.subscription_account_id);
        // The reply is parsed only as a plain Object, so callers get no typed result from it.
        TypeToken<Object> tt = new TypeToken<Object>() {
        };
        return new AppRequest<>(tt).sendQuaternary(param);
    }
}
