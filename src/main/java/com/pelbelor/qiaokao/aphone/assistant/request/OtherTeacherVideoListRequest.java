/*
 * Lists other teachers' videos for a question. A ReqVideoPlay supplies op_path, ques_guid,
 * teacher_uid and task_video_id, and the reply is parsed into a list of RspOtherTeacherVideo.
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

public class OtherTeacherVideoListRequest extends RequestBuilder {
    @Override
    public Request buildRequest(Object... param) {
        ReqVideoPlay req = (ReqVideoPlay) param[0];
        HashMap<String, Object> params = new HashMap<>();
        // op_path comes from the caller, so this builder reaches whichever endpoint the
        // ReqVideoPlay names; OtherTeacherVideoRequest builds the same map and token.
        params.put("op_path", req.op_path);
        params.put("ques_guid", req.ques_guid);
        params.put("teacher_uid", req.teacher_uid);
        params.put("task_video_id", req.task_video_id);

        TypeToken<List<RspOtherTeacherVideo>> typeToken = new TypeToken<List<RspOtherTeacherVideo>>() {};
        AppRequest<List<RspOtherTeacherVideo>> request = new AppRequest<>(typeToken);
        return request.sendQuaternary(params);
    }
}
