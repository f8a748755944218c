/*
 * Builds the courseware URL lookup from a courseware id and a subject id, passed as the first two
 * varargs, with the reply typed as CourseWareTemp.
 */
package com.pelbelor.qiaokao.aphone.common.api;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.qiaokao.aphone.common.entity.CourseWareTemp;
import zhl.common.request.BaseRequest;
import zhl.common.request.Request;

import java.util.HashMap;

public class CoursewareUrlRequest extends BaseRequest {
    @Override
    @SuppressWarnings("unchecked")
    public Request buildRequest(Object... args) {
        HashMap<String, Object> params = new HashMap<>();
        // The arguments go into the map without a cast, so any object type is accepted and sent as
        // given.
        params.put("courseware_id", args[0]);
        params.put("subject_id", args[1]);
        params.put("op_path", "course.inner.getcoursewareurl");
        Request request = new AppRequest(new TypeToken<CourseWareTemp>() {
        }).sendWithO(params);
        return request;
    }
}
