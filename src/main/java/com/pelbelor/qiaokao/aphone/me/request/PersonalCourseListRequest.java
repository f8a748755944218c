/*
 * Requests a page of the personal course list. execute casts params[0] to BaseReqEntity and hands
 * it to buildPersonalCourseList, which reads page_no and page_size, sends via sendSecondary and
 * expects a list of AllLessonEntity.
 */
package com.pelbelor.qiaokao.aphone.me.request;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.qiaokao.aphone.common.api.AppRequest;
import com.pelbelor.qiaokao.aphone.common.entity.BaseReqEntity;
import com.pelbelor.qiaokao.aphone.school.entity.AllLessonEntity;

import java.util.HashMap;
import java.util.List;

import zhl.common.request.Request;
import zhl.common.request.RequestBuilder;

/**
 * 我的课程请求
 */
public class PersonalCourseListRequest extends RequestBuilder {

    /**
     * Unlike CenterInfoRequest, this builder ignores entity.op_path and always sends the fixed
     * course operation.
     */
    private Request buildPersonalCourseList(BaseReqEntity entity) {
        HashMap<String, Object> reqMap = new HashMap<>();
        reqMap.put("op_path", "course.coursemanage.getpersonalcourselist");
        reqMap.put("page_no", entity.page_no);
        reqMap.put("page_size", entity.page_size);
        TypeToken<List<AllLessonEntity>> typeToken = new TypeToken<List<AllLessonEntity>>() {};
        return new AppRequest<List<AllLessonEntity>>(typeToken).sendSecondary(reqMap);
    }

    @Override
    public Request execute(Object... params) {
        return buildPersonalCourseList((BaseReqEntity) params[0]);
    }
}
