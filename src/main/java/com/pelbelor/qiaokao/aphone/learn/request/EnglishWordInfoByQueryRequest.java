/*
 * Looks up an English word by text: query from a ReqWordSearch, plus a fixed level, goes to
 * study.english.getenwordinfo via sendQuaternary, with the reply parsed as RspEngWordInfo like the
 * by-id lookup.
 */
package com.pelbelor.qiaokao.aphone.learn.request;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.qiaokao.aphone.common.api.AppRequest;
import com.pelbelor.qiaokao.aphone.learn.entity.req.ReqWordSearch;
import com.pelbelor.qiaokao.aphone.learn.entity.rsp.RspEngWordInfo;
import zhl.common.request.Request;
import zhl.common.request.RequestCreator;

import java.util.HashMap;
import java.util.Map;

public class EnglishWordInfoByQueryRequest extends RequestCreator {
    @Override
    public Request createRequest(Object... objects) {
        ReqWordSearch reqWordSearch = (ReqWordSearch) objects[0];
        Map<String,Object> params = new HashMap<>();
        params.put("op_path","study.english.getenwordinfo");
        params.put("query",reqWordSearch.query);
        // level is always sent as the string "2"; nothing on ReqWordSearch changes it.
        params.put("level","2");
        TypeToken<RspEngWordInfo> typeToken = new TypeToken<RspEngWordInfo>() {};
        return new AppRequest<>(typeToken).sendQuaternary(params);
    }
}
