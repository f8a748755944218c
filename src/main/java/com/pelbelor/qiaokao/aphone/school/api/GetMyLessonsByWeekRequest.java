/*
 * Builds the request for the user's lessons over a run of weeks. It sends year, start_week and
 * count, and parses the reply as a list of RspMyLessonListResult.
 */
package com.pelbelor.qiaokao.aphone.school.api;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.qiaokao.aphone.common.api.AppRequest;
import com.pelbelor.qiaokao.aphone.school.entity.req.ReqGetMyLesson;
import com.pelbelor.qiaokao.aphone.school.entity.rsp.RspMyLessonListResult;

import java.util.HashMap;
import java.util.List;

import zhl.common.request.Request;
import zhl.common.request.RequestBuilder;

/**
 * @description 获取我的课程
 */
public class GetMyLessonsByWeekRequest extends RequestBuilder {

    /**
     * Uses the same ReqGetMyLesson type as the monthly request but reads only year, start_week and
     * count; the month and paging fields are not sent.
     */
    public Request requestWeeklyLessons(ReqGetMyLesson reqGetMyLesson) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("op_path", "course.coursemanage.getmycourselistv2");
        params.put("year", reqGetMyLesson.year);
        params.put("start_week", reqGetMyLesson.start_week);
        params.put("count", reqGetMyLesson.count);
        TypeToken<List<RspMyLessonListResult>> typeToken = new TypeToken<List<RspMyLessonListResult>>() {};
        return new AppRequest<List<RspMyLessonListResult>>(typeToken).sendSecondary(params);
    }


    @Override
    public Request buildRequest(Object... objectArray) {
        // The first argument must be a ReqGetMyLesson, otherwise the cast throws.
        ReqGetMyLesson reqGetMyLesson = (ReqGetMyLesson) objectArray[0];
        return requestWeeklyLessons(reqGetMyLesson);
    }
}
