/*
 * Requests a book's layout question info by the book_id given as the first argument, and parses
 * the reply into one RspDigitalTeaching through sendQuaternary.
 */
package com.pelbelor.qiaokao.aphone.assistant.request;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.qiaokao.aphone.assistant.entity.rsp.RspDigitalTeaching;
import com.pelbelor.qiaokao.aphone.common.api.AppRequest;
import zhl.common.request.Request;
import zhl.common.request.RequestBuilder;

import java.util.HashMap;

public class BookLayoutQuestionInfoRequest extends RequestBuilder {

    @Override
    public Request buildRequest(Object... param) {

        // A capacity of 3 rounds up to a table of 4 with a resize threshold of 3, so the two
        // entries fit without a resize.
        HashMap<String, Object> params = new HashMap<>(3);
        params.put("book_id", param[0]);
        params.put("op_path", "exercisebook.book.getbooklayoutquestioninfo");

        TypeToken<RspDigitalTeaching> listTypeToken = new TypeToken<RspDigitalTeaching>() {
        };
        AppRequest<RspDigitalTeaching>  appRequest = new AppRequest<>(listTypeToken);
        return appRequest.sendQuaternary(params);
    }
}
