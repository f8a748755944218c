/*
 * Submits a quiz result. createRequest takes an ABCTimeQuizResultEntity and an Integer type.
 * requestSubmitQuizResult copies book_id, score, user_answer and spend_time from the entity, adds
 * the normalized type and the op_path, sends the map through sendTertiary and reads the reply as
 * ReadSubmitResponseEntity.
 */
package com.pelbelor.qiaokao.aphone.learn.request;

import com.pelbelor.qiaokao.aphone.common.api.AppRequest;
import com.pelbelor.qiaokao.aphone.learn.entity.abctime.ABCTimeQuizResultEntity;
import com.pelbelor.qiaokao.aphone.learn.entity.abctime.ReadSubmitResponseEntity;
import com.pelbelor.qiaokao.aphone.learn.offlinebook.RecordHelper;
import zhl.common.request.Request;

import java.util.HashMap;

//ABCtime 提交绘本试题的结果
public class SubmitQuizResultRequest extends zhl.common.request.RequestFactory {

    public Request requestSubmitQuizResult(ABCTimeQuizResultEntity entity, int type) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("book_id", entity.book_id);
        params.put("score", entity.score);
        params.put("user_answer", entity.user_answer);
        params.put("spend_time", entity.spend_time);
        params.put("picture_book_type", RecordHelper.normalizeType(type));
        params.put("op_path", "abctime.book.submitquizresult");
        return new AppRequest<>(ReadSubmitResponseEntity.class)
                .sendTertiary(params);
    }

    @Override
    public Request createRequest(Object... args) {
        // The Integer cast is auto-unboxed into the int parameter, so a null type throws
        // NullPointerException.
        return requestSubmitQuizResult((ABCTimeQuizResultEntity) args[0],(Integer) args[1]);
    }
}
