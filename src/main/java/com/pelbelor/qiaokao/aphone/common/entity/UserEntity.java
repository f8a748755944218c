/*
 * The signed-in student's profile as plain public fields: identity and contact details, grade and
 * term, school and class, region codes and names, and the subject and tag id strings. It also
 * carries membership data and account objects from the me package. There is no logic, so every
 * value is whatever was assigned last.
 */
package com.pelbelor.qiaokao.aphone.common.entity;

import com.pelbelor.qiaokao.aphone.me.entity.RspCenterEntity;
import com.pelbelor.qiaokao.aphone.me.entity.RspProductList;

import java.io.Serializable;
import java.util.List;

/**
 * The signed-in student (user.userinfo.getstudentinfo), kept by App.
 */
public class UserEntity implements Serializable {
    public long user_id;
    public String name;
    public String real_name;
    public String phone;
    public String avatar_url;
    public int avatar_id;
    public int sex;
    public long birthday;//秒
    public int grade;
    public int term;
    public int book_type;
    public int exercise_type;
    public int member_type;
    public int school_id;
    public String school_name;
    public int class_id;
    public String class_name;
    public String class_no;
    public String province_code;
    public String province_name;
    public String city_code;
    public String city_name;
    public String area_code;
    public String area_name;
    public String subject_ids;
    public String tag_ids;
    /**
     * These three nested objects can be null when the profile was filled without them; code that
     * reads through them needs to check.
     */
    public UserMemberEntity memberInfo;
    public RspCenterEntity rspCenterEntity;
    public List<RspProductList> rspProductList;
}
