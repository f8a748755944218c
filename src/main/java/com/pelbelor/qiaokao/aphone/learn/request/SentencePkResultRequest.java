/*
 * Requests the result of a sentence match for a record. createRequest unboxes recordId and type,
 * and requestSentencePkResult sends record_id, the type after RecordHelper.normalizeType, and the
 * op_path through sendTertiary, expecting a GetPKResultEntity. WordPkResultRequest follows the
 * same steps for words.
 */
package com.pelbelor.qiaokao.aphone.learn.request;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.qiaokao.aphone.common.api.AppRequest;
import com.pelbelor.qiaokao.aphone.learn.entity.abctime.GetPKResultEntity;
import com.pelbelor.qiaokao.aphone.learn.offlinebook.RecordHelper;
import zhl.common.request.Request;

import java.util.HashMap;

// ABCtime 绘本pk结果
public class SentencePkResultRequest extends zhl.common.request.RequestFactory {

    public Request requestSentencePkResult(int recordId, int type) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("record_id", recordId);
        params.put("picture_book_type", RecordHelper.normalizeType(type));
        params.put("op_path", "abctime.book.getsentencepkresult");

        TypeToken typeToken = new TypeToken<GetPKResultEntity>() {
        };

        return new AppRequest<GetPKResultEntity>(typeToken)
                .sendTertiary(params);
    }


    @Override
    public Request createRequest(Object... args) {
        // A null or non-Integer argument throws here, before the map is built.
        return requestSentencePkResult((int) args[0], (int) args[1]);
    }
}
