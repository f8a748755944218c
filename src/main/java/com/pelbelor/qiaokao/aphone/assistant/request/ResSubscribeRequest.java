/*
 * Submits a resource subscription with a fixed op_path, copying learning_res_id, res_type and
 * status from the ReqResSubscribe argument, and sends it through sendQuaternary with an untyped
 * Object reply.
 */
package com.pelbelor.qiaokao.aphone.assistant.request;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.qiaokao.aphone.assistant.entity.req.ReqResSubscribe;
import com.pelbelor.qiaokao.aphone.common.api.AppRequest;
import zhl.common.request.Request;
import zhl.common.request.RequestFactory;

import java.util.HashMap;

public class ResSubscribeRequest extends RequestFactory {
    @Override
    public Request createRequest(Object... objects) {
        ReqResSubscribe req = (ReqResSubscribe) objects[0];
        HashMap<String, Object> params = new HashMap<>();
        params.put("op_path", "taskvideo.ressubscribe.submitressubscribe");
        params.put("learning_res_id", req.learning_res_id);
        params.put("res_type", req.res_type);
        // status is copied unchanged; no value check or default is applied here.
        params.put("status", req.status);
        TypeToken tt = new TypeToken<Object>(){};
        return new AppRequest<Object>(tt).sendQuaternary(params);
    }
}
