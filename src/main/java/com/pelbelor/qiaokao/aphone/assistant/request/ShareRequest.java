/*
 * Builds a share request whose fields depend on the caller's op_path: a dynamic share sends only
 * dynamic_id, any other share sends task_id, task_video_id and uid, and op_path is added in both
 * cases.
 */
package com.pelbelor.qiaokao.aphone.assistant.request;

import com.pelbelor.qiaokao.aphone.assistant.entity.req.ReqShare;
import com.pelbelor.qiaokao.aphone.common.api.AppRequest;
import zhl.common.request.Request;
import zhl.common.request.RequestFactory;

import java.util.HashMap;

public class ShareRequest extends RequestFactory {
    @Override
    public Request createRequest(Object... objects) {
        ReqShare req = (ReqShare) objects[0];
        HashMap<String, Object> params = new HashMap<>();
        // op_path must be non-null, since equals is called on it before anything else is read.
        if(req.op_path.equals("dynamic.dynamicshare.submitdynamicshare")){
            params.put("dynamic_id", req.dynamic_id);
        }else{
            params.put("task_id", req.task_id);
            params.put("task_video_id", req.task_video_id);
            params.put("uid", req.uid);
        }
        params.put("op_path", req.op_path);
        // AppRequest is constructed here with no TypeToken before sendQuaternary.
        return new AppRequest<Object>().sendQuaternary(params);
    }
}
