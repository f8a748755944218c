/*
 * Submits a reading result from ABCTimeReadResultEntity, with picture_book_type normalized from
 * bookType. It goes to op_path abctime.book.submitreadresult via sendTertiary, and the reply is
 * parsed into ReadSubmitResponseEntity.
 */
package com.pelbelor.qiaokao.aphone.learn.request;

import com.pelbelor.qiaokao.aphone.common.api.AppRequest;
import com.pelbelor.qiaokao.aphone.learn.entity.abctime.ABCTimeReadResultEntity;
import com.pelbelor.qiaokao.aphone.learn.entity.abctime.ReadSubmitResponseEntity;
import com.pelbelor.qiaokao.aphone.learn.offlinebook.RecordHelper;
import zhl.common.request.BaseRequest;
import zhl.common.request.Request;

import java.util.HashMap;
import java.util.Map;

public class SubmitReadResultRequest extends BaseRequest {

    public Request buildRequest(ABCTimeReadResultEntity readResult, int bookType) {
        Map<String, Object> map = new HashMap<>();
        map.put("book_id", readResult.book_id);
        map.put("type", readResult.type);
        map.put("score", readResult.score);
        map.put("spend_time", readResult.spend_time);
        // sentence_result is passed through from the entity unchanged.
        map.put("sentence_result", readResult.sentence_result);
        // subject_id is always 2 for this submit, whatever the entity holds.
        map.put("subject_id", 2);
        map.put("picture_book_type", RecordHelper.normalizeType(bookType));
        map.put("op_path", "abctime.book.submitreadresult");
        return new AppRequest<>(ReadSubmitResponseEntity.class).sendTertiary(map);
    }

    @Override
    public Request buildRequest(Object... objects) {
        // Expects (ABCTimeReadResultEntity, Integer) in that order, and a null second element
        // fails on unboxing.
        return buildRequest((ABCTimeReadResultEntity) objects[0], (int) objects[1]);
    }
}
