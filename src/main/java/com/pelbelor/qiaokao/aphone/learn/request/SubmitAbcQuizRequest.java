/*
 * Submits a quiz result built from ABCTimeQuizResultEntity, including user_answer, with
 * picture_book_type normalized from bookType. It goes to op_path
 * exercise.shomework.submithomeworkabcquiz via sendTertiary.
 */
package com.pelbelor.qiaokao.aphone.learn.request;

import com.pelbelor.qiaokao.aphone.common.api.AppRequest;
import com.pelbelor.qiaokao.aphone.learn.entity.abctime.ABCTimeQuizResultEntity;
import com.pelbelor.qiaokao.aphone.learn.offlinebook.RecordHelper;
import zhl.common.request.BaseRequest;
import zhl.common.request.Request;

import java.util.HashMap;
import java.util.Map;

public class SubmitAbcQuizRequest extends BaseRequest {

    /**
     * Unlike the homework submit, no type or record_id field is sent. The entity must be non-null
     * because its fields are read directly.
     */
    public Request buildRequest(ABCTimeQuizResultEntity entity, int bookType) {
        Map<String, Object> map = new HashMap<>();
        map.put("book_id", entity.book_id);
        map.put("homework_id", entity.homework_id);
        map.put("homework_item_type", entity.homework_item_type);
        map.put("score", entity.score);
        map.put("spend_time", entity.spend_time);
        map.put("user_answer", entity.user_answer);
        map.put("picture_book_type", RecordHelper.normalizeType(bookType));
        map.put("op_path", "exercise.shomework.submithomeworkabcquiz");

        // Object.class is passed instead of a TypeToken, so the reply is parsed as a plain Object.
        return new AppRequest<>(Object.class).sendTertiary(map);
    }

    @Override
    public Request buildRequest(Object... objects) {
        return buildRequest((ABCTimeQuizResultEntity) objects[0], (int) objects[1]);
    }
}
