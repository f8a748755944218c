/*
 * Plain public-field holder for one course listing with no behaviour; it nests a study record of
 * catalog type and two Teacher records, one held as teacher and one as assistant.
 */
package com.pelbelor.qiaokao.aphone.school.entity;

public class AllLessonEntity {

    public int course_id;
    public int class_id;
    public String name;
    public int course_type;
    public int subject_id;
    public int lesson_count;
    public int less_num;
    public int course_price;
    public long lesson_start_time;
    public CourseCatelogEntity study_record;
    public long valid_end_time;
    public long valid_start_time;
    public long apply_start_time;
    public int catalog_count;
    public Teacher teacher;
    public Teacher assistant;

    /**
     * Both teacher and assistant use this one shape, so a field added here appears on both.
     */
    public static class Teacher {
        public int uid;
        public String name;
        public String id_photo_image_url;
        public String land_scape_photo_image_url;
    }
}
