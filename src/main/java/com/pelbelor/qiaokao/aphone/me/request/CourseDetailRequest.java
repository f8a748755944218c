/*
 * Requests the detail of one course by id, sends it via sendSecondary and parses the reply as a
 * CourseDetailEntity.
 */
package com.pelbelor.qiaokao.aphone.me.request;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.qiaokao.aphone.common.api.AppRequest;
import com.pelbelor.qiaokao.aphone.school.entity.CourseDetailEntity;

import java.util.HashMap;

import zhl.common.request.Request;
import zhl.common.request.RequestBuilder;

/**
 * 课程详情请求
 */
public class CourseDetailRequest extends RequestBuilder {

    @Override
    public Request execute(Object... params) {
        HashMap<String, Object> reqMap = new HashMap<>();
        reqMap.put("op_path", "course.coursemanage.getcourseinfo");
        // The cast to int unboxes params[0], so it must be an Integer: a null throws
        // NullPointerException, and any other type throws ClassCastException.
        reqMap.put("id", (int) params[0]);
        TypeToken<CourseDetailEntity> typeToken = new TypeToken<CourseDetailEntity>() {};
        return new AppRequest<CourseDetailEntity>(typeToken).sendSecondary(reqMap);
    }
}
