/*
 * Lists exam items for one question. op_path and ques_guid come from a ReqExamList passed first,
 * and the reply is parsed into a list of RspExamListItem through sendQuaternary.
 */
package com.pelbelor.qiaokao.aphone.assistant.request;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.qiaokao.aphone.assistant.entity.req.ReqExamList;
import com.pelbelor.qiaokao.aphone.assistant.entity.rsp.RspExamListItem;
import com.pelbelor.qiaokao.aphone.common.api.AppRequest;
import zhl.common.request.Request;
import zhl.common.request.RequestBuilder;

import java.util.HashMap;
import java.util.List;

public class ExamListRequest extends RequestBuilder {

    @Override
    public Request buildRequest(Object... param) {
        // This cast throws ClassCastException unless the caller passes a ReqExamList as the first
        // argument.
        ReqExamList req = (ReqExamList) param[0];
        HashMap<String, Object> params = new HashMap<>();
        params.put("op_path", req.op_path);
        params.put("ques_guid", req.ques_guid);

        TypeToken<List<RspExamListItem>> typeToken = new TypeToken<List<RspExamListItem>>() {};
        AppRequest<List<RspExamListItem>> request = new AppRequest<>(typeToken);
        return request.sendQuaternary(params);
    }
}
