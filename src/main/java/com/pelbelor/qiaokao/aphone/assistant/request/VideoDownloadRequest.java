/*
 * Requests video download info with a fixed op_path, copying task and video ids, type,
 * learning_res_id and question_guids from a ReqVideoDownload, and parses the reply as
 * RspVideoDown.
 */
package com.pelbelor.qiaokao.aphone.assistant.request;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.qiaokao.aphone.assistant.entity.req.ReqVideoDownload;
import com.pelbelor.qiaokao.aphone.assistant.entity.rsp.RspVideoDown;
import com.pelbelor.qiaokao.aphone.common.api.AppRequest;
import zhl.common.request.Request;
import zhl.common.request.RequestFactory;

import java.util.HashMap;

public class VideoDownloadRequest extends RequestFactory {
    @Override
    public Request createRequest(Object... objects) {
        ReqVideoDownload req = (ReqVideoDownload) objects[0];
        HashMap<String, Object> params = new HashMap<>();
        params.put("op_path", "question.questionvideo.getvideodownloadinfo");
        params.put("task_id", req.task_id);
        params.put("task_video_id", req.task_video_id);
        params.put("type", req.type);
        params.put("learning_res_id", req.learning_res_id);
        // question_guids is put as whatever object the field holds; this class does no joining or
        // splitting of it.
        params.put("question_guids", req.question_guids);
        TypeToken tt = new TypeToken<RspVideoDown>(){};
        return new AppRequest<RspVideoDown>(tt).sendQuaternary(params);
    }
}
