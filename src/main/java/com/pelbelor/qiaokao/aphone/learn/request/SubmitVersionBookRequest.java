/*
 * Submits the student's version book choice. It sends book_id, subject_id, grade_id and version_id
 * from a ReqSubmitMaterial with op_path user.userinfo.submitstudentversionbookinfo via
 * sendQuaternary, and the reply is untyped.
 */
package com.pelbelor.qiaokao.aphone.learn.request;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.qiaokao.aphone.common.api.AppRequest;
import com.pelbelor.qiaokao.aphone.learn.entity.req.ReqSubmitMaterial;
import zhl.common.request.BaseRequest;
import zhl.common.request.Request;

import java.util.HashMap;
import java.util.Map;

public class SubmitVersionBookRequest extends BaseRequest {
    @SuppressWarnings("unchecked")
    @Override
    public Request buildRequest(Object... objects) {
        Map<String, Object> map = new HashMap<>();
        // objects[0] must be a non-null ReqSubmitMaterial, and its four fields go out unchanged.
        ReqSubmitMaterial material = (ReqSubmitMaterial) objects[0];
        map.put("op_path", "user.userinfo.submitstudentversionbookinfo");
        map.put("book_id", material.book_id);
        map.put("subject_id", material.subject_id);
        map.put("grade_id", material.grade_id);
        map.put("version_id", material.version_id);

        return new AppRequest<>(new TypeToken<Object>() {
        }).sendQuaternary(map);
    }
}
