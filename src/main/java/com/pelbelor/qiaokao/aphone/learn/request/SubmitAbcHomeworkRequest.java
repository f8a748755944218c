/*
 * Submits a homework result made of seven fields copied from AbcHomeworkResultEntity plus a
 * picture_book_type derived from the caller's bookType through RecordHelper.normalizeType.
 * Everything is sent with op_path exercise.shomework.submithomeworkabcpk via sendTertiary, and the
 * reply is untyped.
 */
package com.pelbelor.qiaokao.aphone.learn.request;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.qiaokao.aphone.common.api.AppRequest;
import com.pelbelor.qiaokao.aphone.learn.entity.abctime.AbcHomeworkResultEntity;
import com.pelbelor.qiaokao.aphone.learn.offlinebook.RecordHelper;
import zhl.common.request.BaseRequest;
import zhl.common.request.Request;

import java.util.HashMap;
import java.util.Map;

public class SubmitAbcHomeworkRequest extends BaseRequest {
    public Request buildRequest(AbcHomeworkResultEntity entity, int bookType) {
        Map<String, Object> map = new HashMap<>();
        map.put("op_path", "exercise.shomework.submithomeworkabcpk");
        map.put("type", entity.type);
        map.put("homework_id", entity.homework_id);
        map.put("book_id", entity.book_id);
        map.put("score", entity.score);
        map.put("spend_time", entity.spend_time);
        map.put("record_id", entity.record_id);
        map.put("homework_item_type", entity.homework_item_type);
        // bookType is not sent as given; the result of normalizeType goes out instead, the same
        // mapping the quiz, read and PK submits in this package use.
        map.put("picture_book_type", RecordHelper.normalizeType(bookType));

        return new AppRequest<>(new TypeToken<Object>() {
        }).sendTertiary(map);
    }

    @Override
    public Request buildRequest(Object... objects) {
        // Expects (AbcHomeworkResultEntity, Integer). A null second element throws
        // NullPointerException when unboxed.
        return buildRequest((AbcHomeworkResultEntity) objects[0], (int) objects[1]);
    }
}
