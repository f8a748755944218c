/*
 * Builds the request for the subjects that have courses and parses the reply as a list of
 * SchoolSubjectEntity.
 */
package com.pelbelor.qiaokao.aphone.school.api;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.qiaokao.aphone.common.api.AppRequest;
import com.pelbelor.qiaokao.aphone.school.entity.SchoolSubjectEntity;

import java.util.HashMap;
import java.util.List;

import zhl.common.request.Request;
import zhl.common.request.RequestBuilder;

/**
 * 获取有课程的学科列表
 */
public class GetSubjectListRequest extends RequestBuilder {

    public Request requestSubjectsWithCourses() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("op_path", "course.coursemanage.getsubjectlisthascourse");
        TypeToken<List<SchoolSubjectEntity>> typeToken = new TypeToken<List<SchoolSubjectEntity>>() {};
        return new AppRequest<List<SchoolSubjectEntity>>(typeToken).sendSecondary(params);
    }


    /**
     * Needs no input. Any arguments passed are ignored, and only the operation path is sent.
     */
    @Override
    public Request buildRequest(Object... objectArray) {
        return requestSubjectsWithCourses();
    }
}
