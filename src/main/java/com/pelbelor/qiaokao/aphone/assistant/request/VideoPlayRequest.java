/*
 * Builds a paged video-play request from a ReqVideoPlay: op_path, action, task ids, paging and
 * ques_guid are always sent, while teacher_uid, type, dynamic_id, subscription_id and source are
 * added according to the request type, and the reply is parsed as a list of RspVideoPlay.
 */
package com.pelbelor.qiaokao.aphone.assistant.request;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.qiaokao.aphone.assistant.entity.req.ReqVideoPlay;
import com.pelbelor.qiaokao.aphone.assistant.entity.rsp.RspVideoPlay;
import com.pelbelor.qiaokao.aphone.common.api.AppRequest;
import zhl.common.request.Request;
import zhl.common.request.RequestFactory;

import java.util.HashMap;
import java.util.List;

public class VideoPlayRequest extends RequestFactory {
    @Override
    public Request createRequest(Object... objects) {
        ReqVideoPlay req = (ReqVideoPlay) objects[0];
        HashMap<String, Object> params = new HashMap<>();
        params.put("op_path", req.op_path);
        params.put("action", req.action);
        params.put("task_id", req.task_id);
        params.put("task_video_id", req.task_video_id);
        params.put("page_no", req.page_no);
        params.put("page_size", req.page_size);
        params.put("ques_guid", req.ques_guid);
        // teacher_uid is included only when positive, so 0 leaves the key out.
        if(req.teacher_uid > 0){
            params.put("teacher_uid", req.teacher_uid);
        }
        // type itself goes into the map only when it equals TYPE_ANSWER_MORE.
        if(req.type == ReqVideoPlay.TYPE_ANSWER_MORE){
            params.put("type", req.type);
        }

        // For TYPE_DYNAMIC each id is sent only when positive; for TYPE_SINGLE both ids go out
        // even when 0, together with source set to 1.
        if(req.type == ReqVideoPlay.TYPE_DYNAMIC){
            if(req.dynamic_id > 0){
                params.put("dynamic_id", req.dynamic_id);
            }

            if(req.subscription_id > 0){
                params.put("subscription_id", req.subscription_id);
            }

        }else if(req.type == ReqVideoPlay.TYPE_SINGLE){
            params.put("dynamic_id", req.dynamic_id);
            params.put("subscription_id", req.subscription_id);
            params.put("source", 1);
        }
        TypeToken tt = new TypeToken<List<RspVideoPlay>>(){};
        return new AppRequest<List<RspVideoPlay>>(tt).sendQuaternary(params);
    }
}
