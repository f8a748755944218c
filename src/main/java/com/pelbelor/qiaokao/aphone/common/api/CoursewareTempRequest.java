/*
 * Builds a courseware fetch whose op_path is a path made from the first vararg rather than a
 * dotted operation name, and expects a single CourseWareTemp.
 */
package com.pelbelor.qiaokao.aphone.common.api;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.qiaokao.aphone.common.entity.CourseWareTemp;
import zhl.common.request.BaseRequest;
import zhl.common.request.Request;

import java.util.HashMap;

public class CoursewareTempRequest extends BaseRequest {

    @Override
    public Request buildRequest(Object... args) {

        HashMap<String, Object> params = new HashMap<>();
        // args[0] is joined as text, so a null becomes the literal word null in the path.
        params.put("op_path", "/resource/courseware/" + args[0]);
        TypeToken<CourseWareTemp> type = new TypeToken<CourseWareTemp>() {
        };
        @SuppressWarnings("unchecked") Request request = new AppRequest<>(type).sendWithRetain(params);
        return request;
    }

}
