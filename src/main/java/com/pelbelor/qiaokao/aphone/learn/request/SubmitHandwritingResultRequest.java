/*
 * Submits handwriting scores by flattening the entity's resultList into three parallel lists:
 * if_right, remark and word_ids. These are sent via sendTertiary together with total_score,
 * homework_id, spend_time and homework_item_type.
 */
package com.pelbelor.qiaokao.aphone.learn.request;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.qiaokao.aphone.common.api.AppRequest;
import com.pelbelor.qiaokao.aphone.learn.entity.HandwritingResultEntity;
import com.pelbelor.qiaokao.aphone.learn.entity.HandwritingScoreEntity;
import zhl.common.request.BaseRequest;
import zhl.common.request.Request;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SubmitHandwritingResultRequest extends BaseRequest {

    public Request buildRequest(HandwritingScoreEntity entity) {
        List<Integer> if_right = new ArrayList<>();
        List<String> remark = new ArrayList<>();
        List<Integer> word_ids = new ArrayList<>();
        // All three lists are filled in one pass, so index i in each describes the same result. An
        // empty resultList sends three empty lists, and a null one throws NullPointerException.
        // Correct maps to 1 and wrong to 0, so results [correct, wrong] give if_right [1, 0].
        for (HandwritingResultEntity resultEntity : entity.resultList) {
            if_right.add(resultEntity.isCorrect ? 1 : 0);
            remark.add(resultEntity.result);
            word_ids.add(resultEntity.id);
        }

        Map<String, Object> map = new HashMap<>();
        // The score is sent multiplied by 100, so a score of 3 goes out as 300.
        map.put("total_score", entity.score * 100);
        map.put("homework_id", entity.homework_id);
        map.put("if_right", if_right);
        map.put("remark", remark);
        map.put("spend_time", entity.spend_time);
        map.put("homework_item_type", entity.homework_item_type);
        map.put("word_ids", word_ids);
        map.put("op_path", "exercise.shomework.submithomeworkwritewordresult");

        return new AppRequest<>(new TypeToken<Object>() {
        }).sendTertiary(map);
    }

    @Override
    public Request buildRequest(Object... objects) {
        // Only objects[0] is read, and it must be a HandwritingScoreEntity.
        return buildRequest((HandwritingScoreEntity) objects[0]);
    }
}
