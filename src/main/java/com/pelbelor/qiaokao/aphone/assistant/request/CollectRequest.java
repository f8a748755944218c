/*
 * Sends a collect action whose op_path comes from the caller's ReqCollect, so the endpoint is
 * chosen outside this class; learning_res_id, ques_guid, task_id, task_video_id, status and
 * res_type are copied unchanged and sent through sendQuaternary.
 */
package com.pelbelor.qiaokao.aphone.assistant.request;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.qiaokao.aphone.assistant.entity.req.ReqCollect;
import com.pelbelor.qiaokao.aphone.common.api.AppRequest;
import zhl.common.request.Request;
import zhl.common.request.RequestFactory;

import java.util.HashMap;

public class CollectRequest extends RequestFactory {
    @Override
    public Request createRequest(Object... objects) {
        ReqCollect req = (ReqCollect) objects[0];
        HashMap<String, Object> params = new HashMap<>();
        // op_path is not checked here, so whatever value the caller set, null included, is placed
        // in the map as is.
        params.put("op_path", req.op_path);
        params.put("learning_res_id", req.learning_res_id);
        params.put("ques_guid", req.ques_guid);
        params.put("task_id", req.task_id);
        params.put("task_video_id", req.task_video_id);
        params.put("status", req.status);
        params.put("res_type", req.res_type);
        TypeToken tt = new TypeToken<Object>(){};
        return new AppRequest<Object>(tt).sendQuaternary(params);
    }
}
