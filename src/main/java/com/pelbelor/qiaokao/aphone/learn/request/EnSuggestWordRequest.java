/*
 * Fetches suggested words without any input. createRequest ignores its arguments and calls the
 * static requestEnSuggestWord, which sends only a fixed subject_id and the op_path through
 * sendTertiary.
 */
package com.pelbelor.qiaokao.aphone.learn.request;

import com.pelbelor.qiaokao.aphone.common.api.AppRequest;
import com.pelbelor.qiaokao.aphone.learn.entity.zhltime.SearchRecommendEntity;
import zhl.common.request.Request;

import java.util.HashMap;

public class EnSuggestWordRequest extends zhl.common.request.RequestFactory {

    public static Request requestEnSuggestWord() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("subject_id", (Integer) 2);
        params.put("op_path", "resource.dict.en.getensuggestword");
        // A plain Class is enough here because SearchRecommendEntity is not generic, so no
        // TypeToken is needed.
        return new AppRequest<SearchRecommendEntity>(SearchRecommendEntity.class)
                .sendTertiary(params);
    }

    @Override
    public Request createRequest(Object... args) {
        return requestEnSuggestWord();
    }
}
