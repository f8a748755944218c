/*
 * Builds the request for one page of all lessons in a subject and grade, and parses the reply as a
 * list of AllLessonEntity.
 */
package com.pelbelor.qiaokao.aphone.school.api;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.qiaokao.aphone.common.api.AppRequest;
import com.pelbelor.qiaokao.aphone.school.entity.AllLessonEntity;
import com.pelbelor.qiaokao.aphone.school.entity.req.ReqGetAllLesson;

import java.util.HashMap;
import java.util.List;

import zhl.common.request.Request;
import zhl.common.request.RequestBuilder;

/**
 * @description 获取全部课程api
 */
public class GetAllLessonsRequest extends RequestBuilder {

    /**
     * Copies the subject, grade and paging fields from the request object into the parameter map
     * beside the operation path. The anonymous TypeToken keeps the generic list type so the reply
     * can be parsed into it.
     */
    public Request requestAllLessons(ReqGetAllLesson reqGetMyLesson) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("op_path", "course.coursemanage.getcourselistbysubject");
        params.put("subject_id", reqGetMyLesson.subject_id);
        params.put("grade_id", reqGetMyLesson.grade_id);
        params.put("page_no", reqGetMyLesson.page_no);
        params.put("page_size", reqGetMyLesson.page_size);
        TypeToken<List<AllLessonEntity>> typeToken = new TypeToken<List<AllLessonEntity>>() {};
        return new AppRequest<List<AllLessonEntity>>(typeToken).sendSecondary(params);
    }


    @Override
    public Request buildRequest(Object... objectArray) {
        // Expects a ReqGetAllLesson as the first argument; any other type fails the cast.
        ReqGetAllLesson reqGetMyLesson = (ReqGetAllLesson) objectArray[0];
        return requestAllLessons(reqGetMyLesson);
    }
}
