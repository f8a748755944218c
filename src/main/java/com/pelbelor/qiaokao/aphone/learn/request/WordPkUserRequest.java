/*
 * Requests the default opponent for a word match on a book. createRequest passes an Integer book
 * id and an int type to the static requestWordPkUser. That method sends book_id, the normalized
 * picture_book_type and the op_path through sendPrimary, and expects a SubmitPKResultEntity.
 */
package com.pelbelor.qiaokao.aphone.learn.request;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.qiaokao.aphone.common.api.AppRequest;
import com.pelbelor.qiaokao.aphone.learn.entity.abctime.SubmitPKResultEntity;
import com.pelbelor.qiaokao.aphone.learn.offlinebook.RecordHelper;
import zhl.common.request.Request;

import java.util.HashMap;

//ABCtime 默认挑战用户
public class WordPkUserRequest extends zhl.common.request.RequestFactory {

    public static Request requestWordPkUser(Integer book_id, int type) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("book_id", book_id);
        params.put("picture_book_type", RecordHelper.normalizeType(type));
        params.put("op_path", "abctime.book.getwordpkuser");
        TypeToken tt = new TypeToken<SubmitPKResultEntity>() {
        };
        return new AppRequest<SubmitPKResultEntity>(tt)
                .sendPrimary(params);
    }

    @Override
    public Request createRequest(Object... args) {
        // args[0] is cast to Integer without unboxing, so a null book id passes through. A null
        // type still throws when it is unboxed to int.
        return requestWordPkUser((Integer) args[0], (int) args[1]);
    }

}
