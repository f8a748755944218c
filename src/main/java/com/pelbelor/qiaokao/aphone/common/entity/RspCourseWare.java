/*
 * Response shape with code and msg, a CourseWareTemp payload, courseware id and URLs, and a
 * validate string.
 */
package com.pelbelor.qiaokao.aphone.common.entity;

public class RspCourseWare {

    public int code;
    public String msg;
    public CourseWareTemp data;

    public String courseware_id;
    public String courseware_resource_url;
    public String courseware_data_url;
    public String validate;
}
