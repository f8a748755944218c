/*
 * Submits a knowledge question result. It copies ten fields, including word_id_list, from
 * ReqSubmitQuestionsResult and sends them with op_path study.knowledge.submitquesresult via
 * sendQuaternary, and the reply is untyped.
 */
package com.pelbelor.qiaokao.aphone.learn.request;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.qiaokao.aphone.common.api.AppRequest;
import com.pelbelor.qiaokao.aphone.learn.entity.req.ReqSubmitQuestionsResult;
import zhl.common.request.BaseRequest;
import zhl.common.request.Request;

import java.util.HashMap;
import java.util.Map;

public class SubmitQuestionResultRequest extends BaseRequest {
    @SuppressWarnings("unchecked")
    @Override
    public Request buildRequest(Object... objects) {
        Map<String, Object> map = new HashMap<>();
        // Every field is copied as it is, with no defaults or validation. A null objects[0] throws
        // NullPointerException at the first field read.
        ReqSubmitQuestionsResult material = (ReqSubmitQuestionsResult) objects[0];
        map.put("op_path", "study.knowledge.submitquesresult");
        map.put("book_id", material.book_id);
        map.put("if_right", material.if_right);
        map.put("knowledge_id", material.knowledge_id);
        map.put("knowledge_name", material.knowledge_name);
        map.put("remark", material.remark);
        map.put("source", material.source);
        // subject_id comes from the request object here rather than being a fixed value.
        map.put("subject_id", material.subject_id);
        map.put("take_time", material.take_time);
        map.put("type", material.type);
        map.put("word_id_list", material.word_id_list);


        return new AppRequest<>(new TypeToken<Object>() {
        }).sendQuaternary(map);
    }
}
