/*
 * Holds a list of lesson entries, which stays null until assigned.
 */
package com.pelbelor.qiaokao.aphone.school.entity;

import java.util.List;

public class MonthCourseEntity {

    public List<MyLessonEntity> day_course_list;
}
