/*
 * Asks for recommended books for the grade given as the first argument, and parses the reply as a
 * list of BookInfo.
 */
package com.pelbelor.qiaokao.aphone.assistant.request;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.qiaokao.aphone.assistant.entity.coaching.BookInfo;
import com.pelbelor.qiaokao.aphone.common.api.AppRequest;
import zhl.common.request.Request;
import zhl.common.request.RequestBuilder;

import java.util.HashMap;
import java.util.List;

public class RecommendBookListRequest extends RequestBuilder {

    @Override
    public Request buildRequest(Object... param) {

        // A capacity of 4 gives a table of 4 with a threshold of 3, so the two entries fit without
        // a resize.
        HashMap<String, Object> params = new HashMap<>(4);
        params.put("op_path", "exercisebook.book.getrecommendbooklist");
        params.put("grade_id", param[0]);

        TypeToken<List<BookInfo>> listTypeToken = new TypeToken<List<BookInfo>>() {
        };
        AppRequest<List<BookInfo>>  appRequest = new AppRequest<>(listTypeToken);
        return appRequest.sendQuaternary(params);
    }

}
