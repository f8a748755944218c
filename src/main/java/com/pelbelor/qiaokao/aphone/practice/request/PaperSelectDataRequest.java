/*
 * Builds the request for the selection data of one grade, which is answered as an RspPaperSubject.
 */
package com.pelbelor.qiaokao.aphone.practice.request;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.qiaokao.aphone.common.api.AppRequest;
import com.pelbelor.qiaokao.aphone.practice.entity.req.ReqTestPaper;
import com.pelbelor.qiaokao.aphone.practice.entity.rsp.RspPaperSubject;

import java.util.HashMap;

import zhl.common.request.Request;
import zhl.common.request.RequestBuilder;

public class PaperSelectDataRequest extends RequestBuilder {

    @Override
    public Request buildRequest(Object... values) {
        HashMap<String, Object> map = new HashMap<>();
        // The first argument must be a ReqTestPaper; only its grade_id is sent.
        ReqTestPaper mReqTestPaper = (ReqTestPaper) values[0];
        map.put("op_path", "resource.paper.getpaperselectdata");
        map.put("grade_id", mReqTestPaper.grade_id);
        // The anonymous subclass keeps the generic type at runtime so Gson can parse the response
        // into RspPaperSubject.
        TypeToken<RspPaperSubject> token = new TypeToken<RspPaperSubject>() {
        };
        return new AppRequest<>(token).sendQuaternary(map);
    }
}
