/*
 * Sends a ReqEngAssistantBook's book_id to study.knowledge.gethomeinfov2 through sendQuaternary
 * and parses the reply as RspEngAssistantBookEntity.
 */
package com.pelbelor.qiaokao.aphone.learn.request;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.qiaokao.aphone.common.api.AppRequest;
import com.pelbelor.qiaokao.aphone.learn.entity.req.ReqEngAssistantBook;
import com.pelbelor.qiaokao.aphone.learn.entity.rsp.RspEngAssistantBookEntity;
import zhl.common.request.Request;
import zhl.common.request.RequestCreator;

import java.util.HashMap;
import java.util.Map;

public class EngAssistantBookRequest extends RequestCreator {
    @Override
    public Request createRequest(Object... objects) {
        ReqEngAssistantBook params = (ReqEngAssistantBook) objects[0];
        Map<String, Object> requestParams = new HashMap<>();
        // This is the same op_path that LearnHomeInfoRequest uses, but only book_id is sent here,
        // without subject, grade or version ids, and the reply is read into a different entity
        // type.
        requestParams.put("op_path", "study.knowledge.gethomeinfov2");
        requestParams.put("book_id", params.book_id);

        TypeToken<RspEngAssistantBookEntity> typeToken = new TypeToken<RspEngAssistantBookEntity>() {
        };
        return new AppRequest<>(typeToken).sendQuaternary(requestParams);
    }
}
