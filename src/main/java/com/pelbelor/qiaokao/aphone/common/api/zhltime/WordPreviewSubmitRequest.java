/*
 * Builds the request that submits the result of a word preview. Six fields of a
 * WordPreviewResultEntity are copied into a parameter map with a fixed op_path and sent through
 * AppRequest.sendTertiary, typed as WordPreviewRsponseEntity.
 */
package com.pelbelor.qiaokao.aphone.common.api.zhltime;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.qiaokao.aphone.common.api.AppRequest;
import com.pelbelor.qiaokao.aphone.learn.entity.zhltime.WordPreviewResultEntity;
import com.pelbelor.qiaokao.aphone.learn.entity.zhltime.WordPreviewRsponseEntity;

import java.util.HashMap;
import java.util.Map;

import zhl.common.request.Request;
import zhl.common.request.RequestFactory;

public class WordPreviewSubmitRequest extends RequestFactory {
    public Request submitWordResult(WordPreviewResultEntity result) {
        Map<String, Object> params = new HashMap<>();
        // Values are read from result when the request is built, so a null result throws here, and
        // later changes to result are not sent.
        params.put("book_id", result.book_id);
        params.put("picture_book_type", result.picture_book_type);
        params.put("score", result.score);
        params.put("spend_time", result.spend_time);
        params.put("subject_id", result.subject_id);
        params.put("word_result", result.word_result);
        params.put("op_path", "abctime.book.submitwordresult");

        TypeToken<WordPreviewRsponseEntity> type = new TypeToken<WordPreviewRsponseEntity>() {
        };
        Request<WordPreviewRsponseEntity> request = new AppRequest<WordPreviewRsponseEntity>(type).sendTertiary(params);

        return request;
    }

    @Override
    public Request createRequest(Object... params) {
        // The first argument must be a WordPreviewResultEntity; any other type throws
        // ClassCastException.
        return submitWordResult((WordPreviewResultEntity) params[0]);
    }
}
