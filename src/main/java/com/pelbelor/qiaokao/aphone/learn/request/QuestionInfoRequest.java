/*
 * Fetches a single question. createRequest reads guid and book_id from the ReqQuestionInfo in
 * args[0], sends them with the op_path through sendQuaternary and expects one QuestionInfo.
 * BookQuestionListRequest uses the same request class and entity but expects a list.
 */
package com.pelbelor.qiaokao.aphone.learn.request;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.qiaokao.aphone.common.api.AppRequest;
import com.pelbelor.qiaokao.aphone.learn.entity.req.ReqQuestionInfo;
import com.pelbelor.qiaokao.aphone.learn.entity.rsp.QuestionInfo;
import zhl.common.request.Request;

import java.util.HashMap;

public class QuestionInfoRequest extends zhl.common.request.RequestCreator {

    @Override
    public Request createRequest(Object... args) {
        ReqQuestionInfo req = (ReqQuestionInfo) args[0];
        HashMap<String, Object> params = new HashMap<>();
        params.put("op_path", "exercisebook.book.getquestioninfo");
        params.put("guid", req.guid);
        params.put("book_id", req.book_id);

        TypeToken type = new TypeToken<QuestionInfo>() {
        };

        return new AppRequest<QuestionInfo>(type)
                .sendQuaternary(params);
    }
}
