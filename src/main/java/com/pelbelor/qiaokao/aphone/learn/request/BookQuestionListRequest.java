/*
 * Fetches the question list of one exercise book. createRequest reads book_id and type from the
 * ReqQuestionInfo in args[0] and sends them with the op_path through sendQuaternary. This class
 * extends RequestCreator, not RequestFactory.
 */
package com.pelbelor.qiaokao.aphone.learn.request;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.qiaokao.aphone.common.api.AppRequest;
import com.pelbelor.qiaokao.aphone.learn.entity.req.ReqQuestionInfo;
import com.pelbelor.qiaokao.aphone.learn.entity.rsp.QuestionInfo;
import zhl.common.request.Request;

import java.util.HashMap;
import java.util.List;

public class BookQuestionListRequest extends zhl.common.request.RequestCreator {

    @Override
    public Request createRequest(Object... args) {
        ReqQuestionInfo req = (ReqQuestionInfo) args[0];
        HashMap<String, Object> params = new HashMap<>();
        params.put("op_path", "exercisebook.book.getbookquestionlist");
        params.put("book_id", req.book_id);
        params.put("type", req.type);

        // The anonymous TypeToken subclass keeps the List<QuestionInfo> generic type for Gson.
        TypeToken type = new TypeToken<List<QuestionInfo>>() {
        };

        return new AppRequest<List<QuestionInfo>>(type)
                .sendQuaternary(params);
    }
}
