/*
 * Requests book recommendations. createRequest unboxes five ints and calls requestRecommendBook,
 * which puts book_id, cat_id, scene_id and score into the map and converts the last argument with
 * RecordHelper.normalizeType into picture_book_type. It sends the map through sendTertiary and
 * expects a list of QuizRecommendationEntity.
 */
package com.pelbelor.qiaokao.aphone.learn.request;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.qiaokao.aphone.common.api.AppRequest;
import com.pelbelor.qiaokao.aphone.learn.entity.abctime.QuizRecommendationEntity;
import com.pelbelor.qiaokao.aphone.learn.offlinebook.RecordHelper;
import zhl.common.request.Request;

import java.util.HashMap;
import java.util.List;

public class RecommendBookRequest extends zhl.common.request.RequestFactory {

    public Request requestRecommendBook(int book_id, int cat_id, int scene_id, int score, int type) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("book_id", book_id);
        params.put("cat_id", cat_id);
        params.put("scene_id", scene_id);
        params.put("score", score);
        params.put("picture_book_type", RecordHelper.normalizeType(type));
        params.put("op_path", "abctime.book.getrecommendbook");

        TypeToken typeToken = new TypeToken<List<QuizRecommendationEntity>>() {
        };

        return new AppRequest<List<QuizRecommendationEntity>>(typeToken)
                .sendTertiary(params);
    }


    @Override
    public Request createRequest(Object... args) {
        // Arguments are positional and must follow requestRecommendBook's parameter order. The
        // fifth is the raw type, which is normalized later; a null or non-Integer element throws
        // while unboxing.
        return requestRecommendBook((int) args[0], (int) args[1], (int) args[2], (int) args[3], (int) args[4]);
    }
}
