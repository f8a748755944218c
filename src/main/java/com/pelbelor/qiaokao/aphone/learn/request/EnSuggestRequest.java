/*
 * Asks for suggestions for a query string. createRequest passes args[0] to the static
 * requestEnSuggest, which sends subject_id, query and op_path through sendTertiary and parses the
 * reply as SearchResultEnglishEntity.
 */
package com.pelbelor.qiaokao.aphone.learn.request;

import com.pelbelor.qiaokao.aphone.common.api.AppRequest;
import com.pelbelor.qiaokao.aphone.learn.entity.zhltime.SearchResultEnglishEntity;
import zhl.common.request.Request;

import java.util.HashMap;

public class EnSuggestRequest extends zhl.common.request.RequestFactory {

    public static Request requestEnSuggest(String query) {
        HashMap<String, Object> params = new HashMap<>();
        // subject_id is always the fixed boxed value 2, so callers cannot choose another subject.
        params.put("subject_id", (Integer) 2);
        params.put("query", query);
        params.put("op_path", "resource.dict.en.getensuggest");
        return new AppRequest<SearchResultEnglishEntity>(SearchResultEnglishEntity.class)
                .sendTertiary(params);
    }

    @Override
    public Request createRequest(Object... args) {
        return requestEnSuggest((String) args[0]);
    }
}
