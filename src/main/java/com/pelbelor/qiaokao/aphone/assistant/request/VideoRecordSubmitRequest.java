/*
 * Submits a study record for a task video from a ReqSubmitVideoRecord: an empty op_path falls back
 * to the task video study records path, a supplied one also brings dynamic_id, and task, resource,
 * question and video ids are always sent.
 */
package com.pelbelor.qiaokao.aphone.assistant.request;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.qiaokao.aphone.assistant.entity.req.ReqSubmitVideoRecord;
import com.pelbelor.qiaokao.aphone.common.api.AppRequest;
import zhl.common.request.Request;
import zhl.common.request.RequestFactory;

import java.util.HashMap;

public class VideoRecordSubmitRequest extends RequestFactory {
    @Override
    public Request createRequest(Object... objects) {
        ReqSubmitVideoRecord req = (ReqSubmitVideoRecord) objects[0];
        HashMap<String, Object> params = new HashMap<>();
        // TextUtils.isEmpty treats both null and an empty string as unset, so either selects the
        // default path and leaves dynamic_id out.
        if(TextUtils.isEmpty(req.op_path)){
            params.put("op_path", "taskvideo.studyrecords.submitstudyrecords");
        }else{
            params.put("op_path", req.op_path);
            params.put("dynamic_id", req.dynamic_id);
        }
        params.put("task_id", req.task_id);
        params.put("res_id", req.res_id);
        params.put("ques_guid", req.ques_guid);
        params.put("task_video_id", req.task_video_id);
        TypeToken tt = new TypeToken<Object>(){};
        return new AppRequest<Object>(tt).sendQuaternary(params);
    }
}
