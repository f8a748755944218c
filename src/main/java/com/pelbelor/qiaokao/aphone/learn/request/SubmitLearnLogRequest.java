/*
 * Submits a study log entry. It copies book_id, type and resource_id from a ReqLearnLog and sends
 * them with op_path study.knowledge.submitstudylogv2 via sendQuaternary, and the reply is untyped.
 */
package com.pelbelor.qiaokao.aphone.learn.request;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.qiaokao.aphone.common.api.AppRequest;
import com.pelbelor.qiaokao.aphone.learn.entity.req.ReqLearnLog;
import zhl.common.request.BaseRequest;
import zhl.common.request.Request;

import java.util.HashMap;
import java.util.Map;

public class SubmitLearnLogRequest extends BaseRequest {
    @SuppressWarnings("unchecked")
    @Override
    public Request buildRequest(Object... objects) {
        Map<String, Object> map = new HashMap<>();
        // The cast runs right after the map is created, so a wrong argument type throws before any
        // request is built.
        ReqLearnLog learnLog = (ReqLearnLog) objects[0];
        map.put("op_path", "study.knowledge.submitstudylogv2");
        map.put("book_id", learnLog.book_id);
        map.put("type", learnLog.type);
        map.put("resource_id", learnLog.resource_id);
        return new AppRequest<>(new TypeToken<Object>() {
        }).sendQuaternary(map);
    }
}
