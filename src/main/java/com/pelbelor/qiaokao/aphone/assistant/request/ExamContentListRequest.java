/*
 * Loads exam content for one learning resource as a list of RspExamContent. The operation path is
 * not fixed here: it comes from the caller's ReqExamContent, so this builder reaches whichever
 * endpoint the caller names.
 */
package com.pelbelor.qiaokao.aphone.assistant.request;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.qiaokao.aphone.assistant.entity.req.ReqExamContent;
import com.pelbelor.qiaokao.aphone.assistant.entity.rsp.RspExamContent;
import com.pelbelor.qiaokao.aphone.common.api.AppRequest;
import zhl.common.request.Request;
import zhl.common.request.RequestBuilder;

import java.util.HashMap;
import java.util.List;

public class ExamContentListRequest extends RequestBuilder {

    @Override
    public Request buildRequest(Object... param) {
        ReqExamContent req = (ReqExamContent) param[0];
        HashMap<String, Object> params = new HashMap<>();
        // Both values are read from req, so a null first argument passes the cast but throws
        // NullPointerException on this line.
        params.put("op_path", req.op_path);
        params.put("learning_res_id", req.learning_res_id);

        TypeToken<List<RspExamContent>> typeToken = new TypeToken<List<RspExamContent>>() {
        };
        AppRequest<List<RspExamContent>> request = new AppRequest<>(typeToken);
        return request.sendQuaternary(params);
    }
}
