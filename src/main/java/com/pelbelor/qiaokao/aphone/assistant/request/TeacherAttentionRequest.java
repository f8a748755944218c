/*
 * Builds a teacher attention request from a ReqTeacherAttention: the caller's op_path, status and
 * teacher_uid are copied unchanged and sent through sendQuaternary, with only an untyped Object
 * expected back.
 */
package com.pelbelor.qiaokao.aphone.assistant.request;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.qiaokao.aphone.assistant.entity.req.ReqTeacherAttention;
import com.pelbelor.qiaokao.aphone.common.api.AppRequest;
import zhl.common.request.Request;
import zhl.common.request.RequestFactory;

import java.util.HashMap;

public class TeacherAttentionRequest extends RequestFactory {
    @Override
    public Request createRequest(Object... objects) {
        ReqTeacherAttention req = (ReqTeacherAttention) objects[0];
        HashMap<String, Object> params = new HashMap<>();
        // op_path comes from the caller rather than a constant, so the endpoint is chosen outside
        // this class.
        params.put("op_path", req.op_path);
        params.put("status", req.status);
        params.put("teacher_uid", req.teacher_uid);
        TypeToken tt = new TypeToken<Object>(){};
        return new AppRequest<Object>(tt).sendQuaternary(params);
    }
}
