/*
 * Sends question feedback. It copies question_guid, content, remark, type and source_type from a
 * ReqQuesFeedback and sends them with op_path feedback.question.submitquestionfeedback via
 * sendQuaternary, and the reply is untyped.
 */
package com.pelbelor.qiaokao.aphone.learn.request;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.qiaokao.aphone.common.api.AppRequest;
import com.pelbelor.qiaokao.aphone.learn.entity.req.ReqQuesFeedback;
import zhl.common.request.BaseRequest;
import zhl.common.request.Request;

import java.util.HashMap;
import java.util.Map;

public class SubmitQuestionFeedbackRequest extends BaseRequest {

    @SuppressWarnings("unchecked")
    @Override
    public Request buildRequest(Object... objects) {
        Map<String, Object> map = new HashMap<>();
        // Only objects[0] is used, and it must be a ReqQuesFeedback. Null fields are put into the
        // map as null values.
        ReqQuesFeedback quesFeedback=(ReqQuesFeedback)objects[0];
        map.put("op_path", "feedback.question.submitquestionfeedback");
        map.put("question_guid",quesFeedback.question_guid);
        map.put("content",quesFeedback.content);
        map.put("remark",quesFeedback.remark);
        map.put("type",quesFeedback.type);
        map.put("source_type",quesFeedback.source_type);

        return new AppRequest<>(new TypeToken<Object>() {
        }).sendQuaternary(map);
    }

}
