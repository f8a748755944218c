/*
 * Loads the study video list for the book whose id is passed first, and parses the reply as a
 * single RspMoreStudyVideo rather than a list.
 */
package com.pelbelor.qiaokao.aphone.assistant.request;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.qiaokao.aphone.assistant.entity.rsp.RspMoreStudyVideo;
import com.pelbelor.qiaokao.aphone.common.api.AppRequest;
import zhl.common.request.Request;
import zhl.common.request.RequestBuilder;

import java.util.HashMap;

public class MoreStudyVideoRequest extends RequestBuilder {
    @Override
    public Request buildRequest(Object... param) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("op_path", "study.knowledge.getvideolistbybookid");
        // param[0] goes in uncast, so its runtime type is whatever the caller passed.
        params.put("book_id", param[0]);
        TypeToken<RspMoreStudyVideo> listTypeToken=new TypeToken<RspMoreStudyVideo>(){};
        AppRequest<RspMoreStudyVideo> request=new AppRequest<>(listTypeToken);
        return request.sendQuaternary(params);
    }
}
