/*
 * Takes the same inputs as ExamContentListRequest, the op_path and learning_res_id of a
 * ReqExamContent. The reply is parsed as a single RspExamContent instead of a list.
 */
package com.pelbelor.qiaokao.aphone.assistant.request;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.qiaokao.aphone.assistant.entity.req.ReqExamContent;
import com.pelbelor.qiaokao.aphone.assistant.entity.rsp.RspExamContent;
import com.pelbelor.qiaokao.aphone.common.api.AppRequest;
import zhl.common.request.Request;
import zhl.common.request.RequestBuilder;

import java.util.HashMap;

public class ExamContentRequest extends RequestBuilder {

    @Override
    public Request buildRequest(Object... param) {
        ReqExamContent req = (ReqExamContent) param[0];
        HashMap<String, Object> params = new HashMap<>();
        params.put("op_path", req.op_path);
        params.put("learning_res_id", req.learning_res_id);

        // This token makes Gson expect a JSON object, so op_path must name an endpoint whose reply
        // is one object, not an array.
        TypeToken<RspExamContent> typeToken = new TypeToken<RspExamContent>() {};
        AppRequest<RspExamContent> request = new AppRequest<>(typeToken);
        return request.sendQuaternary(params);
    }
}
