/*
 * Submits a word PK result. It sends book_id, if_win, score, be_pk_score, pk_record_id,
 * user_answer and spend_time from a SubmitEntity plus a picture_book_type normalized from bookType
 * to op_path abctime.book.submitwordpkresult via sendTertiary, with an untyped reply.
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

public class SubmitWordPkRequest extends BaseRequest {
    public Request buildRequest(SubmitEntity entity, int bookType) {
        Map<String, Object> map = new HashMap<>();
        map.put("book_id", entity.book_id);
        map.put("if_win", entity.if_win);
        map.put("score", entity.score);
        // Unlike the sentence PK submit, this one adds be_pk_score and user_answer and leaves out
        // sentence_result.
        map.put("be_pk_score", entity.be_pk_score);
        map.put("pk_record_id", entity.pk_record_id);
        map.put("user_answer", entity.user_answer);
        map.put("spend_time", entity.spend_time);
        map.put("picture_book_type", RecordHelper.normalizeType(bookType));
        map.put("op_path", "abctime.book.submitwordpkresult");

        return new AppRequest<>(new TypeToken<Object>() {
        }).sendTertiary(map);
    }

    @Override
    public Request buildRequest(Object... objects) {
        // Expects (SubmitEntity, Integer). A null bookType element throws NullPointerException on
        // unboxing.
        return buildRequest((SubmitEntity) objects[0], (int) objects[1]);
    }
}
