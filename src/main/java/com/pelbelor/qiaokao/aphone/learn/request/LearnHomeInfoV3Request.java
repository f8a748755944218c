/*
 * Sends the same parameters as LearnHomeInfoRequest, book_id, subject_id, grade_id and version_id
 * from a ReqLearn, but to study.knowledge.gethomeinfov3 via sendQuaternary; both classes parse the
 * reply as RspLearnHomeInfoV3.
 */
package com.pelbelor.qiaokao.aphone.learn.request;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.qiaokao.aphone.common.api.AppRequest;
import com.pelbelor.qiaokao.aphone.learn.entity.req.ReqLearn;
import com.pelbelor.qiaokao.aphone.learn.entity.rsp.RspLearnHomeInfoV3;
import zhl.common.request.Request;
import zhl.common.request.RequestCreator;

import java.util.HashMap;
import java.util.Map;

public class LearnHomeInfoV3Request extends RequestCreator {

    @Override
    public Request createRequest(Object... objects) {
        // objects[0] must be a ReqLearn; an empty argument array throws
        // ArrayIndexOutOfBoundsException before any map is built.
        ReqLearn params = (ReqLearn) objects[0];
        Map<String, Object> requestParams = new HashMap<>();
        requestParams.put("op_path", "study.knowledge.gethomeinfov3");
        requestParams.put("book_id", params.book_id);
        requestParams.put("subject_id", params.subject_id);
        requestParams.put("grade_id", params.grade_id);
        requestParams.put("version_id", params.version_id);

        TypeToken<RspLearnHomeInfoV3> typeToken = new TypeToken<RspLearnHomeInfoV3>() {
        };
        return new AppRequest<>(typeToken).sendQuaternary(requestParams);
    }
}
