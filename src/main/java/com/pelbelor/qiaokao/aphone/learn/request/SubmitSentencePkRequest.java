/*
 * Submits a sentence PK result. It sends book_id, if_win, score, pk_record_id, spend_time and
 * sentence_result from a SubmitEntity plus a normalized picture_book_type to op_path
 * abctime.book.submitsentencepkresult via sendTertiary, with an untyped reply.
 */
package com.pelbelor.qiaokao.aphone.learn.request;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.qiaokao.aphone.common.api.AppRequest;
import com.pelbelor.qiaokao.aphone.learn.entity.abctime.SubmitEntity;
import com.pelbelor.qiaokao.aphone.learn.offlinebook.RecordHelper;
import zhl.common.request.BaseRequest;
import zhl.common.request.Request;

import java.util.HashMap;
import java.util.Map;

public class SubmitSentencePkRequest extends BaseRequest {
    /**
     * This shares SubmitEntity with SubmitWordPkRequest but sends neither be_pk_score nor
     * user_answer; only the fields put below leave this method.
     */
    public Request buildRequest(SubmitEntity entity, int bookType) {
        Map<String, Object> map = new HashMap<>();
        map.put("book_id", entity.book_id);
        map.put("if_win", entity.if_win);
        map.put("score", entity.score);
        map.put("pk_record_id", entity.pk_record_id);
        map.put("spend_time", entity.spend_time);
        map.put("sentence_result", entity.sentence_result);
        map.put("picture_book_type", RecordHelper.normalizeType(bookType));
        map.put("op_path", "abctime.book.submitsentencepkresult");

        return new AppRequest<>(new TypeToken<Object>() {
        }).sendTertiary(map);
    }

    @Override
    public Request buildRequest(Object... objects) {
        // Expects (SubmitEntity, Integer).
        return buildRequest((SubmitEntity) objects[0], (int) objects[1]);
    }
}
