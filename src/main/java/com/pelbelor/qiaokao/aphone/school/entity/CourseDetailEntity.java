/*
 * Public-field holder for a class's details, carrying its list of catalog entries; unlike those
 * entries it is not Parcelable and has no behaviour.
 */
package com.pelbelor.qiaokao.aphone.school.entity;

import java.util.List;

public class CourseDetailEntity {

    public int class_id;
    public String name;
    public long valid_end_time;
    public long valid_start_time;
    public long apply_end_time;
    public long lesson_start_time;
    public int catalog_count;
    public int lesson_count;
    public int less_num;
    public int course_price;
    public List<CourseCatelogEntity> course_catalog_list;
    public int probation_video;
    public String probation_video_url;
}
