/*
 * Request holder with two ids and page size and page number fields.
 */
package com.pelbelor.qiaokao.aphone.school.entity.req;

public class ReqGetAllLesson {
    public int subject_id;
    public int grade_id;
    public int page_size;
    public int page_no;
}
