/*
 * Requests listening and speaking info for the book whose id is the first argument, and parses the
 * reply into the same RspDigitalTeaching type BookLayoutQuestionInfoRequest uses.
 */
package com.pelbelor.qiaokao.aphone.assistant.request;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.qiaokao.aphone.assistant.entity.rsp.RspDigitalTeaching;
import com.pelbelor.qiaokao.aphone.common.api.AppRequest;
import zhl.common.request.Request;
import zhl.common.request.RequestBuilder;

import java.util.HashMap;

public class ListenSpeakInfoRequest extends RequestBuilder {

    @Override
    public Request buildRequest(Object... param) {

        // Only param[0] is read; any further arguments are ignored.
        HashMap<String, Object> params = new HashMap<>(3);
        params.put("book_id", param[0]);
        params.put("op_path", "exercisebook.book.getlistenspeakinfo");

        TypeToken<RspDigitalTeaching> listTypeToken = new TypeToken<RspDigitalTeaching>() {
        };
        AppRequest<RspDigitalTeaching>  appRequest = new AppRequest<>(listTypeToken);
        return appRequest.sendQuaternary(params);
    }

}
