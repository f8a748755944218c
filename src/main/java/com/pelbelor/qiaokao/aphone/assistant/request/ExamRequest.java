/*
 * Fetches one page of examinations filtered by type and subject. op_path, the filters and the
 * paging fields all come from a ReqExam, and the reply is parsed as a list of RspExamination.
 */
package com.pelbelor.qiaokao.aphone.assistant.request;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.qiaokao.aphone.assistant.entity.req.ReqExam;
import com.pelbelor.qiaokao.aphone.assistant.entity.rsp.RspExamination;
import com.pelbelor.qiaokao.aphone.common.api.AppRequest;
import zhl.common.request.Request;
import zhl.common.request.RequestBuilder;

import java.util.HashMap;
import java.util.List;

public class ExamRequest extends RequestBuilder {

    @Override
    public Request buildRequest(Object... param) {
        ReqExam req = (ReqExam) param[0];
        HashMap<String, Object> params = new HashMap<>();
        params.put("op_path", req.op_path);
        params.put("type", req.type);
        // The field is named subject on ReqExam but is sent under the key subject_id.
        params.put("subject_id", req.subject);
        // page_no and page_size are forwarded as given; no bounds are applied here.
        params.put("page_no", req.page_no);
        params.put("page_size", req.page_size);

        TypeToken<List<RspExamination>> typeToken = new TypeToken<List<RspExamination>>() {};
        AppRequest<List<RspExamination>> request = new AppRequest<>(typeToken);
        return request.sendQuaternary(params);
    }
}
