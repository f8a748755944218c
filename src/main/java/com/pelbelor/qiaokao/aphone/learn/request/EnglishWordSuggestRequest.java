/*
 * Requests English suggestions for a search text: only query from a ReqWordSearch is sent, under
 * resource.dict.en.getensuggest via sendTertiary, and the reply is typed as RspEnglishWordSearch.
 */
package com.pelbelor.qiaokao.aphone.learn.request;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.qiaokao.aphone.common.api.AppRequest;
import com.pelbelor.qiaokao.aphone.learn.entity.req.ReqWordSearch;
import com.pelbelor.qiaokao.aphone.learn.entity.rsp.RspEnglishWordSearch;
import zhl.common.request.Request;
import zhl.common.request.RequestCreator;

import java.util.HashMap;
import java.util.Map;

public class EnglishWordSuggestRequest extends RequestCreator {
    @Override
    public Request createRequest(Object... objects) {
        ReqWordSearch reqWordSearch = (ReqWordSearch) objects[0];
        Map<String,Object> params = new HashMap<>();
        params.put("op_path","resource.dict.en.getensuggest");
        params.put("query",reqWordSearch.query);
        // Gson needs the anonymous TypeToken subclass to know the reply type at runtime, since
        // erasure would otherwise drop it.
        TypeToken<RspEnglishWordSearch> typeToken = new TypeToken<RspEnglishWordSearch>() {};
        return new AppRequest<>(typeToken).sendTertiary(params);
    }
}
