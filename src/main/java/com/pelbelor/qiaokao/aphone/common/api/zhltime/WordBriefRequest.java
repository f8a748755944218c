/*
 * Builds a request for brief dictionary info on an English word. The query text and a fixed
 * op_path are sent through AppRequest.sendTertiary, typed as GetWordEntity, and createRequest
 * passes its first argument on as the query.
 */
package com.pelbelor.qiaokao.aphone.common.api.zhltime;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.qiaokao.aphone.common.api.AppRequest;
import com.pelbelor.qiaokao.aphone.learn.entity.zhltime.GetWordEntity;

import java.util.HashMap;
import java.util.Map;

import zhl.common.request.Request;
import zhl.common.request.RequestFactory;

public class WordBriefRequest extends RequestFactory {
    public Request getWordBrief(String query) {
        Map<String, Object> params = new HashMap<>();
        params.put("query", query);
        params.put("op_path", "resource.dict.en.getenwordbriefinfo");

        TypeToken<GetWordEntity> type = new TypeToken<GetWordEntity>() {
        };
        Request<GetWordEntity> request = new AppRequest<GetWordEntity>(type).sendTertiary(params);

        return request;
    }

    @Override
    public Request createRequest(Object... params) {
        // Only the first argument is used. A null first argument passes through as a null query,
        // while a non-String one throws ClassCastException.
        return getWordBrief((String) params[0]);
    }
}
