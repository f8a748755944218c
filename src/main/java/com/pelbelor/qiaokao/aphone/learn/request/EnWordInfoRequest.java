/*
 * Looks up the detail entry for one query. createRequest casts args[0] to String and calls the
 * static requestEnWordInfo, which sends it with subject_id 2 and the op_path through sendTertiary,
 * reading the reply as WordInfoEnglishEntity.
 */
package com.pelbelor.qiaokao.aphone.learn.request;

import com.pelbelor.qiaokao.aphone.common.api.AppRequest;
import com.pelbelor.qiaokao.aphone.learn.entity.abctime.WordInfoEnglishEntity;
import zhl.common.request.Request;

import java.util.HashMap;

public class EnWordInfoRequest extends zhl.common.request.RequestFactory {

    public static Request requestEnWordInfo(String query) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("subject_id", (Integer) 2);
        // A null query is stored as a null map value, since HashMap allows null values.
        params.put("query", query);
        params.put("op_path", "resource.dict.en.getenwordinfo");
        return new AppRequest<WordInfoEnglishEntity>(WordInfoEnglishEntity.class)
                .sendTertiary(params);
    }

    @Override
    public Request createRequest(Object... args) {
        return requestEnWordInfo((String) args[0]);
    }
}
