/*
 * Builds a like request from a ReqLike with the caller's op_path, status, task ids and teacher
 * uid; the dynamic-praise op_path also carries dynamics_id and subscription_account_id, and only
 * an Object reply is expected.
 */
package com.pelbelor.qiaokao.aphone.assistant.request;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.qiaokao.aphone.assistant.entity.req.ReqLike;
import com.pelbelor.qiaokao.aphone.common.api.AppRequest;
import zhl.common.request.Request;
import zhl.common.request.RequestFactory;

import java.util.HashMap;

public class LikeRequest extends RequestFactory {
    @Override
    public Request createRequest(Object... objects) {
        ReqLike req = (ReqLike) objects[0];
        HashMap<String, Object> params = new HashMap<>();
        params.put("op_path", req.op_path);
        params.put("status", req.status);
        params.put("task_id", req.task_id);
        params.put("task_video_id", req.task_video_id);
        params.put("teacher_uid", req.teacher_uid);
        // Any op_path other than the dynamic-praise one sends no dynamic ids; op_path must be
        // non-null here.
        if(req.op_path.equals("dynamic.dynamicpraise.submitdynamicpraise")){
            params.put("dynamics_id", req.dynamics_id);
            params.put("subscription_account_id", req.subscription_account_id);
        }
        TypeToken tt = new TypeToken<Object>(){};
        return new AppRequest<Object>(tt).sendQuaternary(params);
    }
}
