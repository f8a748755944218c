/*
 * Requests suggestions for a search text: only the query of the ReqWordSearch is sent, under
 * resource.dict.cn.getcnsuggest via sendTertiary, and the reply is typed as RspChineseWordSearch.
 */
package com.pelbelor.qiaokao.aphone.learn.request;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.qiaokao.aphone.common.api.AppRequest;
import com.pelbelor.qiaokao.aphone.learn.entity.req.ReqWordSearch;
import com.pelbelor.qiaokao.aphone.learn.entity.rsp.RspChineseWordSearch;
import zhl.common.request.Request;
import zhl.common.request.RequestCreator;

import java.util.HashMap;
import java.util.Map;

public class ChineseWordSuggestRequest extends RequestCreator {
    @Override
    public Request createRequest(Object... objects) {
        // record_id and word_id on the same request object are not read here; callers need only
        // fill query.
        ReqWordSearch reqWordSearch = (ReqWordSearch) objects[0];
        Map<String,Object> params = new HashMap<>();
        params.put("op_path","resource.dict.cn.getcnsuggest");
        params.put("query",reqWordSearch.query);
        TypeToken<RspChineseWordSearch> typeToken = new TypeToken<RspChineseWordSearch>() {};
        return new AppRequest<>(typeToken).sendTertiary(params);
    }
}
