/*
 * Submits a whole oral test. It sends lesson_id, audio URLs, score JSONs, score, star and audio
 * span times from LessonResultEntity, the source type from SentenceBatchType.getType() and the
 * difficulty count, all via sendTertiary.
 */
package com.pelbelor.qiaokao.aphone.learn.request;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.qiaokao.aphone.common.api.AppRequest;
import com.pelbelor.qiaokao.aphone.learn.entity.LessonResultEntity;
import com.pelbelor.qiaokao.aphone.learn.entity.SentenceBatchType;
import zhl.common.request.BaseRequest;
import zhl.common.request.Request;

import java.util.HashMap;
import java.util.Map;

public class SubmitOralTestRequest extends BaseRequest {
    public static Request buildRequest(LessonResultEntity resultEntity,
                                       SentenceBatchType type,
                                       int difficultTimes) {
        Map<String, Object> map = new HashMap<>();
        map.put("lesson_id", resultEntity.lesson_id);
        // source_type comes from the type argument rather than the entity, so a null type throws
        // NullPointerException here.
        map.put("source_type", type.getType());
        map.put("audio_urls", resultEntity.last_score_urls);
        map.put("result_jsons", resultEntity.last_score_jsons);
        map.put("score", resultEntity.last_score);
        map.put("star", resultEntity.star);
        map.put("audio_span_times", resultEntity.audio_span_times);
        map.put("op_path", "oral.spokenmanager.submitwholeoraltest");
        // The key is spelled difficlty_degree, and changing the spelling changes the field name
        // that is sent.
        map.put("difficlty_degree", difficultTimes);

        // TypeToken<Integer> makes the parsed result an Integer rather than an untyped Object.
        return new AppRequest<>(new TypeToken<Integer>() {
        }).sendTertiary(map);
    }

    @Override
    public Request buildRequest(Object... objects) {
        // Arguments come in the order (LessonResultEntity, SentenceBatchType, Integer).
        return buildRequest((LessonResultEntity) objects[0],
                (SentenceBatchType) objects[1],
                (int) objects[2]);
    }
}
