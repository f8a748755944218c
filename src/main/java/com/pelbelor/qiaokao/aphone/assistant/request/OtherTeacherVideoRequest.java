/*
 * Builds from a ReqVideoPlay the same four-key map as OtherTeacherVideoListRequest and expects the
 * same List<RspOtherTeacherVideo> reply, so the two differ only in class name.
 */
package com.pelbelor.qiaokao.aphone.assistant.request;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.qiaokao.aphone.assistant.entity.req.ReqVideoPlay;
import com.pelbelor.qiaokao.aphone.assistant.entity.rsp.RspOtherTeacherVideo;
import com.pelbelor.qiaokao.aphone.common.api.AppRequest;
import zhl.common.request.Request;
import zhl.common.request.RequestBuilder;

import java.util.HashMap;
import java.util.List;

public class OtherTeacherVideoRequest extends RequestBuilder {
    @Override
    public Request buildRequest(Object... param) {
        // A ReqVideoPlay is required as the first argument; a null one throws NullPointerException
        // at the first field read.
        ReqVideoPlay req = (ReqVideoPlay) param[0];
        HashMap<String, Object> params = new HashMap<>();
        params.put("op_path", req.op_path);
        params.put("ques_guid", req.ques_guid);
        params.put("teacher_uid", req.teacher_uid);
        params.put("task_video_id", req.task_video_id);

        TypeToken<List<RspOtherTeacherVideo>> typeToken = new TypeToken<List<RspOtherTeacherVideo>>() {};
        AppRequest<List<RspOtherTeacherVideo>> request = new AppRequest<>(typeToken);
        return request.sendQuaternary(params);
    }
}
