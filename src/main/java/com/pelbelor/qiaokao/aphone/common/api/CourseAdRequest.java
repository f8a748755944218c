/*
 * Builds a course ad query from a ReqCourseAd, sending only its type, and expects a list of
 * CourseAdEntity. It uses the same op_path as AdConfigRequest but goes through sendAlternate and
 * sends no grade or term.
 */
package com.pelbelor.qiaokao.aphone.common.api;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.qiaokao.aphone.common.entity.CourseAdEntity;
import com.pelbelor.qiaokao.aphone.common.entity.ReqCourseAd;
import zhl.common.request.BaseRequest;
import zhl.common.request.Request;

import java.util.HashMap;
import java.util.List;

public class CourseAdRequest extends BaseRequest {

    /**
     * Type codes defined next to the request. The value actually sent is req.type as given, and it
     * is not checked against this list.
     */
    public static final int COURSE_AD_TYPE_4 = 4;
    public static final int COURSE_AD_TYPE_5 = 5;
    public static final int COURSE_AD_TYPE_25 = 25;
    public static final int COURSE_AD_TYPE_26 = 26;
    public static final int COURSE_AD_TYPE_27 = 27;
    public static final int COURSE_AD_TYPE_31 = 31;

    @Override
    public Request buildRequest(Object... args) {

        ReqCourseAd req = (ReqCourseAd) args[0];
        HashMap<String, Object> params = new HashMap<>();
        params.put("type", req.type);
        params.put("op_path", "resource.app.getadconfig");
        TypeToken t = new TypeToken<List<CourseAdEntity>>() {
        };
        @SuppressWarnings("unchecked") Request request = new AppRequest<>(t).sendAlternate(params);
        return request;
    }
}
