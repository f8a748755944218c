/*
 * Builds the request for the user's lessons in one month, one page at a time, and parses the reply
 * as a single RspMyLessonListResult.
 */
package com.pelbelor.qiaokao.aphone.school.api;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.qiaokao.aphone.common.api.AppRequest;
import com.pelbelor.qiaokao.aphone.school.entity.req.ReqGetMyLesson;
import com.pelbelor.qiaokao.aphone.school.entity.rsp.RspMyLessonListResult;

import java.util.HashMap;

import zhl.common.request.Request;
import zhl.common.request.RequestBuilder;

/**
 * @description 获取我的课程
 */
public class GetMyLessonsByMonthRequest extends RequestBuilder {

    /**
     * year, month, page_no and page_size are taken straight from the request object, and no other
     * fields of it are sent.
     */
    public Request requestMonthlyLessons(ReqGetMyLesson reqGetMyLesson) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("op_path", "course.coursemanage.getmycourselist");
        params.put("year", reqGetMyLesson.year);
        params.put("month", reqGetMyLesson.month);
        params.put("page_no", reqGetMyLesson.page_no);
        params.put("page_size", reqGetMyLesson.page_size);
        TypeToken<RspMyLessonListResult> typeToken = new TypeToken<RspMyLessonListResult>() {};
        return new AppRequest<RspMyLessonListResult>(typeToken).sendSecondary(params);
    }


    @Override
    public Request buildRequest(Object... objectArray) {
        // The first argument must be a ReqGetMyLesson, otherwise the cast throws.
        ReqGetMyLesson reqGetMyLesson = (ReqGetMyLesson) objectArray[0];
        return requestMonthlyLessons(reqGetMyLesson);
    }
}
