/*
 * Fetches book selection data for the source value given as the first argument, and parses the
 * reply as a list of SubjectEntity.
 */
package com.pelbelor.qiaokao.aphone.assistant.request;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.qiaokao.aphone.common.api.AppRequest;
import com.pelbelor.qiaokao.aphone.common.entity.SubjectEntity;
import zhl.common.request.Request;
import zhl.common.request.RequestBuilder;

import java.util.HashMap;
import java.util.List;

public class BookSelectDataRequest extends RequestBuilder {

    @Override
    public Request buildRequest(Object... param) {

        HashMap<String, Object> params = new HashMap<>(4);
        params.put("op_path", "exercisebook.book.getbookselectdata");
        // param[0] goes into the map uncast, so any object, null included, is stored under
        // "source".
        params.put("source", param[0]);

        TypeToken<List<SubjectEntity>> listTypeToken = new TypeToken<List<SubjectEntity>>() {
        };
        AppRequest<List<SubjectEntity>>  appRequest = new AppRequest<>(listTypeToken);
        return appRequest.sendQuaternary(params);
    }

}
