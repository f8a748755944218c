/*
 * Builds a paged comment-list request from a ReqComment, taking op_path from the caller and adding
 * dynamics_id only for the teacher-dynamic comment list; the reply is parsed as a list of
 * RspComment.
 */
package com.pelbelor.qiaokao.aphone.assistant.request;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.qiaokao.aphone.assistant.entity.req.ReqComment;
import com.pelbelor.qiaokao.aphone.assistant.entity.rsp.RspComment;
import com.pelbelor.qiaokao.aphone.common.api.AppRequest;
import zhl.common.request.Request;
import zhl.common.request.RequestFactory;

import java.util.HashMap;
import java.util.List;

public class CommentListRequest extends RequestFactory {
    @Override
    public Request createRequest(Object... objects) {
        ReqComment req = (ReqComment) objects[0];
        HashMap<String, Object> params = new HashMap<>();
        params.put("op_path", req.op_path);
        params.put("page_no", req.page_no);
        params.put("page_size", req.page_size);
        params.put("task_id", req.task_id);
        params.put("task_video_id", req.task_video_id);
        // op_path must be non-null because equals is called on it; for any other op_path
        // dynamics_id is left out, while task_id and task_video_id are still sent.
        if(req.op_path.equals("dynamic.teacherdynamic.getteacherdynamiccommentlist")){
            params.put("dynamics_id", req.dynamics_id);
        }
        TypeToken tt = new TypeToken<List<RspComment>>(){};
        return new AppRequest<List<RspComment>>(tt).sendQuaternary(params);
    }
}
