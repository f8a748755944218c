/*
 * Builds the follow and unfollow request. createRequest takes a ReqTeacherAttention as its first
 * argument and hands it to createTeacherAttention. That method puts the endpoint path and the
 * request's two fields into a map and sends it through AppRequest's sendQuaternary.
 */
package com.pelbelor.qiaokao.aphone.live.request;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.qiaokao.aphone.assistant.entity.req.ReqTeacherAttention;
import com.pelbelor.qiaokao.aphone.common.api.AppRequest;

import java.util.HashMap;

import zhl.common.request.Request;
import zhl.common.request.RequestCreator;

public class LiveTeacherAttentionRequest extends RequestCreator {

    @Override
    public Request createRequest(Object... params) {
        // params[0] must be a ReqTeacherAttention; any other type throws ClassCastException, and
        // empty params throw ArrayIndexOutOfBoundsException.
        return createTeacherAttention((ReqTeacherAttention) params[0]);
    }

    /**
     * status and teacher_uid are sent as read from req; the reply is parsed as a plain Object.
     */
    public static Request createTeacherAttention(ReqTeacherAttention req) {

        HashMap<String, Object> args = new HashMap<>();
        args.put("op_path", "taskvideo.teacherattention.submitteacherattention");
        args.put("status", req.status);
        args.put("teacher_uid", req.teacher_uid);
        // The anonymous subclass is how Gson's TypeToken captures the generic type at runtime.
        TypeToken<Object> type = new TypeToken<Object>() {
        };
        return new AppRequest<>(type).sendQuaternary(args);
    }
}
