/*
 * Fetches the question list for a learning resource. It sends learning_res_id from a
 * ReqExamContent under a fixed path and parses the reply as one RspQuestionList.
 */
package com.pelbelor.qiaokao.aphone.assistant.request;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.qiaokao.aphone.assistant.entity.req.ReqExamContent;
import com.pelbelor.qiaokao.aphone.assistant.entity.rsp.RspQuestionList;
import com.pelbelor.qiaokao.aphone.common.api.AppRequest;
import zhl.common.request.Request;
import zhl.common.request.RequestBuilder;

import java.util.HashMap;

public class QuestionListByResIdRequest extends RequestBuilder {

    @Override
    public Request buildRequest(Object... param) {
        ReqExamContent req = (ReqExamContent) param[0];
        HashMap<String, Object> params = new HashMap<>();
        // Like ModuleQuestionListRequest, this ignores req.op_path and fixes the path, so only
        // learning_res_id is read from the request object.
        params.put("op_path", "exercisebook.book.getquestionlistbyresid");
        params.put("learning_res_id", req.learning_res_id);

        TypeToken<RspQuestionList> typeToken = new TypeToken<RspQuestionList>() {};
        AppRequest<RspQuestionList> request = new AppRequest<>(typeToken);
        return request.sendQuaternary(params);
    }
}
