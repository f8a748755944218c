/*
 * Submits a task video invite with a fixed op_path and the task_id and task_video_id from a
 * ReqVideoShare, sent through sendQuaternary on an AppRequest built without a TypeToken.
 */
package com.pelbelor.qiaokao.aphone.assistant.request;

import com.pelbelor.qiaokao.aphone.assistant.entity.req.ReqVideoShare;
import com.pelbelor.qiaokao.aphone.common.api.AppRequest;
import zhl.common.request.Request;
import zhl.common.request.RequestFactory;

import java.util.HashMap;

public class VideoInviteRequest extends RequestFactory {
    @Override
    public Request createRequest(Object... objects) {
        ReqVideoShare req = (ReqVideoShare) objects[0];
        HashMap<String, Object> params = new HashMap<>();
        params.put("op_path", "taskvideo.taskvideoinvite.submittaskvideoinvite");
        params.put("task_id", req.task_id);
        params.put("task_video_id", req.task_video_id);
        return new AppRequest<Object>().sendQuaternary(params);
    }
}
