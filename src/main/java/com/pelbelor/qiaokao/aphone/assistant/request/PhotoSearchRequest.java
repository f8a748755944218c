/*
 * Searches for questions that match image content. The content string from a ReqPhotoSearch is
 * sent with a fixed path, and the reply is parsed as one RspPhotoSearch.
 */
package com.pelbelor.qiaokao.aphone.assistant.request;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.qiaokao.aphone.assistant.entity.req.ReqPhotoSearch;
import com.pelbelor.qiaokao.aphone.assistant.entity.rsp.RspPhotoSearch;
import com.pelbelor.qiaokao.aphone.common.api.AppRequest;
import zhl.common.request.Request;
import zhl.common.request.RequestBuilder;

import java.util.HashMap;

public class PhotoSearchRequest extends RequestBuilder {
    @Override
    public Request buildRequest(Object... param) {
        ReqPhotoSearch req = (ReqPhotoSearch) param[0];
        HashMap<String, Object> params = new HashMap<>();
        params.put("op_path", "learningres.questioninfo.searchquestionbyimagecontent");
        // Only content is read from req; no other field of ReqPhotoSearch is sent.
        params.put("content", req.content);

        TypeToken<RspPhotoSearch> listTypeToken=new TypeToken<RspPhotoSearch>(){};
        AppRequest<RspPhotoSearch> request=new AppRequest<>(listTypeToken);
        return request.sendQuaternary(params);
    }
}
