package com.pelbelor.qiaokao.aphone.live.entity;

/**
 * A student in a live room's audience.
 */
public class StudentInfoListBean {

    public long student_id;
    public String real_name;
    public String avatar_url;
}
