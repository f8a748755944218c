/*
 * Builds a paged reply-list request for one comment from a ReqComment, with op_path chosen by the
 * caller and the reply parsed as a list of CommentEntity.
 */
package com.pelbelor.qiaokao.aphone.assistant.request;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.qiaokao.aphone.assistant.entity.req.ReqComment;
import com.pelbelor.qiaokao.aphone.assistant.entity.rsp.CommentEntity;
import com.pelbelor.qiaokao.aphone.common.api.AppRequest;
import zhl.common.request.Request;
import zhl.common.request.RequestFactory;

import java.util.HashMap;
import java.util.List;

public class CommentReplyListRequest extends RequestFactory {
    @Override
    public Request createRequest(Object... objects) {
        ReqComment req = (ReqComment) objects[0];
        HashMap<String, Object> params = new HashMap<>();
        params.put("op_path", req.op_path);
        params.put("page_no", req.page_no);
        params.put("page_size", req.page_size);
        params.put("comment_id", req.comment_id);
        // The key id is filled from reply_default_id, not from a field of the same name.
        params.put("id", req.reply_default_id);
        params.put("task_id", req.task_id);
        params.put("task_video_id", req.task_video_id);
        // Only the teacher-dynamic reply list adds dynamics_id; op_path must be non-null for this
        // equals call to run.
        if(req.op_path.equals("dynamic.teacherdynamic.getteacherdynamiccommentreplylist")){
            params.put("dynamics_id", req.dynamics_id);
        }
        TypeToken tt = new TypeToken<List<CommentEntity>>(){};
        return new AppRequest<List<CommentEntity>>(tt).sendQuaternary(params);
    }
}
