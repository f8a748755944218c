/*
 * Requests the default opponent for a book. createRequest passes args[0] as Integer and args[1] as
 * int to the static requestSentencePkUser. That method sends book_id, the normalized
 * picture_book_type and the op_path through sendPrimary rather than sendTertiary, and expects a
 * SubmitPKResultEntity.
 */
package com.pelbelor.qiaokao.aphone.learn.request;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.qiaokao.aphone.common.api.AppRequest;
import com.pelbelor.qiaokao.aphone.learn.entity.abctime.SubmitPKResultEntity;
import com.pelbelor.qiaokao.aphone.learn.offlinebook.RecordHelper;
import zhl.common.request.Request;

import java.util.HashMap;

//ABCtime 默认挑战用户
public class SentencePkUserRequest extends zhl.common.request.RequestFactory {

    public static Request requestSentencePkUser(Integer book_id, int type) {
        HashMap<String, Object> params = new HashMap<>();
        // book_id stays boxed, so a null id is sent as a null map value instead of failing on
        // unboxing.
        params.put("book_id", book_id);
        params.put("picture_book_type", RecordHelper.normalizeType(type));
        params.put("op_path", "abctime.book.getsentencepkuser");
        TypeToken tt = new TypeToken<SubmitPKResultEntity>() {
        };
        return new AppRequest<SubmitPKResultEntity>(tt)
                .sendPrimary(params);
    }

    @Override
    public Request createRequest(Object... args) {
        return requestSentencePkUser((Integer) args[0], (int) args[1]);
    }

}
