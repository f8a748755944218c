/*
 * Calls the school tab's two list requests directly against the server's data. The month request's
 * first day lists the maths lesson, course 301, whose end time follows its start. The all-lessons
 * request for subject 1 at grade 3 starts with course 301 and its teacher, and every returned
 * lesson has a lesson_count at least its less_num.
 */
package com.pelbelor.qiaokao.aphone.school;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pelbelor.qiaokao.aphone.TabsServerTest;
import com.pelbelor.qiaokao.aphone.school.api.GetAllLessonsRequest;
import com.pelbelor.qiaokao.aphone.school.api.GetMyLessonsByMonthRequest;
import com.pelbelor.qiaokao.aphone.school.entity.AllLessonEntity;
import com.pelbelor.qiaokao.aphone.school.entity.MyLessonEntity;
import com.pelbelor.qiaokao.aphone.school.entity.req.ReqGetAllLesson;
import com.pelbelor.qiaokao.aphone.school.entity.req.ReqGetMyLesson;
import com.pelbelor.qiaokao.aphone.school.entity.rsp.RspMyLessonListResult;

import org.junit.Test;

import java.util.List;

/** Jobs 46 and 47: the lesson calendar of a month, and all lessons of a subject. */
public class SchoolTabTest extends TabsServerTest {

    @Test
    public void theCalendarMonthListsMyLessonsWithTheirLiveAndTimes() {
        ReqGetMyLesson req = new ReqGetMyLesson();
        req.year = 2026;
        req.month = 1;
        RspMyLessonListResult month = data(new GetMyLessonsByMonthRequest().buildRequest(req));
        // Takes the first lesson of the first day in the month's list.
        MyLessonEntity lesson = month.current_month_course_list.get(0).day_course_list.get(0);
        assertEquals("数学思维课", lesson.class_name);
        assertEquals(301, lesson.course_id);
        assertTrue(lesson.end_time > lesson.start_time);
    }

    @Test
    public void allLessonsOfASubjectComeWithTheirTeacher() {
        ReqGetAllLesson req = new ReqGetAllLesson();
        req.subject_id = 1;
        req.grade_id = 3;
        req.page_size = 20;
        List<AllLessonEntity> lessons = data(new GetAllLessonsRequest().buildRequest(req));
        assertEquals(301, lessons.get(0).course_id);
        assertEquals("王老师", lessons.get(0).teacher.name);
        // Checked for each lesson returned, not only the first.
        for (AllLessonEntity lesson : lessons) {
            assertTrue(lesson.lesson_count >= lesson.less_num);
        }
    }
}
