/*
 * Response holder with three lists of month entries named current, last and next; any of them may
 * be null.
 */
package com.pelbelor.qiaokao.aphone.school.entity.rsp;

import com.pelbelor.qiaokao.aphone.school.entity.MonthCourseEntity;

import java.util.List;

public class RspMyLessonListResult {

    public List<MonthCourseEntity> current_month_course_list;
    public List<MonthCourseEntity> last_month_course_list;
    public List<MonthCourseEntity> next_month_course_list;
}
