/*
 * Builds the study.english.getdailyword request from a ReqDayWord, always sending book_id and
 * adding word only when one is given, then sends it with sendQuaternary and expects an
 * EngDayWordInfo.
 */
package com.pelbelor.qiaokao.aphone.learn.request;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.qiaokao.aphone.common.api.AppRequest;
import com.pelbelor.qiaokao.aphone.learn.entity.req.ReqDayWord;
import com.pelbelor.qiaokao.aphone.learn.entity.rsp.EngDayWordInfo;
import zhl.common.request.Request;
import zhl.common.request.RequestCreator;

import java.util.HashMap;
import java.util.Map;

public class DailyWordRequest extends RequestCreator {

    @Override
    public Request createRequest(Object... args) {
        ReqDayWord params = (ReqDayWord) args[0];
        Map<String, Object> requestParams = new HashMap<>();
        requestParams.put("op_path", "study.english.getdailyword");
        requestParams.put("book_id", params.book_id);
        // TextUtils.isEmpty is true for null and for a zero-length string, so in either case the
        // map holds only op_path and book_id.
        if (!TextUtils.isEmpty(params.word)) {
            requestParams.put("word", params.word);
        }
        TypeToken<EngDayWordInfo> typeToken = new TypeToken<EngDayWordInfo>() {
        };
        return new AppRequest<>(typeToken).sendQuaternary(requestParams);
    }
}
