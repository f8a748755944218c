/*
 * Describes one lesson for a user, with its name, description, background image, stars and lock
 * state, filling grade, term, edition and book type from the current user when constructed.
 */
package com.pelbelor.qiaokao.aphone.learn.entity;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Transient;
import com.pelbelor.qiaokao.aphone.App;

import java.io.Serializable;

public class LessonEntity implements Serializable {
    @Id public int _id;
    public long uid;
    /**
     * These defaults call App.getUserInfo() each time an instance is created, so a user must be
     * available then.
     */
    public int grade_id = App.getUserInfo().grade;
    public int volume = App.getUserInfo().term;
    /**
     * Business id is the fixed value 100007.
     */
    public int business_id = 100007; //业务id
    public int edition_id = App.getEditionId();//版本号
    public int book_type = App.getUserInfo().book_type;
    public int lesson_id;//课程id
    public String name;//名字
    public String remark;//课程描述
    public String image_url;//课程界面背景
    public int star;//课程星级
    public int lock;
    @Transient public int sort;
    @Transient public boolean isLock = false;
}
