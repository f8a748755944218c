/*
 * Posts a comment or reply from a ReqSubmitComment: comment and parent ids, task ids, the target
 * user and the text are always sent, and the dynamic-comment op_path adds two dynamic-specific
 * ids.
 */
package com.pelbelor.qiaokao.aphone.assistant.request;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.qiaokao.aphone.assistant.entity.req.ReqSubmitComment;
import com.pelbelor.qiaokao.aphone.common.api.AppRequest;
import zhl.common.request.Request;
import zhl.common.request.RequestFactory;

import java.util.HashMap;

public class CommentSubmitRequest extends RequestFactory {
    @Override
    public Request createRequest(Object... objects) {
        ReqSubmitComment req = (ReqSubmitComment) objects[0];
        HashMap<String, Object> params = new HashMap<>();
        params.put("op_path", req.op_path);
        params.put("comment_id", req.comment_id);
        params.put("parent_comment_id", req.parent_comment_id);
        params.put("task_id", req.task_id);
        params.put("to_uid", req.to_uid);
        params.put("task_video_id", req.task_video_id);
        params.put("content", req.content);
        // For this op_path both dynamics_id and subscription_account_id are added; any other
        // op_path omits them, and a null op_path throws NullPointerException here.
        if(req.op_path.equals("dynamic.teacherdynamic.submitdynamiccomment")){
            params.put("dynamics_id", req.dynamics_id);
            params.put("subscription_account_id", req.subscription_account_id);
        }
        TypeToken tt = new TypeToken<Object>(){};
        return new AppRequest<Object>(tt).sendQuaternary(params);
    }
}
