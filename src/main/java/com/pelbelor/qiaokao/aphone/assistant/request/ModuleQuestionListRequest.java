/*
 * Lists module questions for a learning resource as SubjectFirstItem entries. It takes a
 * ReqExamContent but reads only learning_res_id, because the operation path is fixed here.
 */
package com.pelbelor.qiaokao.aphone.assistant.request;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.qiaokao.aphone.assistant.entity.req.ReqExamContent;
import com.pelbelor.qiaokao.aphone.assistant.entity.rsp.SubjectFirstItem;
import com.pelbelor.qiaokao.aphone.common.api.AppRequest;
import zhl.common.request.Request;
import zhl.common.request.RequestBuilder;

import java.util.HashMap;
import java.util.List;

public class ModuleQuestionListRequest extends RequestBuilder {

    @Override
    public Request buildRequest(Object... param) {
        // A null param[0] passes this cast but throws NullPointerException on the field read
        // below.
        ReqExamContent req = (ReqExamContent) param[0];
        HashMap<String, Object> params = new HashMap<>();
        // Any op_path set on the ReqExamContent is ignored, and this constant is always sent.
        params.put("op_path", "exercisebook.book.getmodulequeslistbyresid");
        params.put("learning_res_id", req.learning_res_id);

        TypeToken<List<SubjectFirstItem>> listTypeToken = new TypeToken<List<SubjectFirstItem>>(){};
        AppRequest<List<SubjectFirstItem>> request = new AppRequest<>(listTypeToken);
        return request.sendQuaternary(params);
    }
}
