/*
 * Holds one catalog (table of contents) entry of a book, keyed by its own id and linked to its
 * parent through parent_id, stored as a database row.
 */
package com.pelbelor.qiaokao.aphone.learn.entity;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.Transient;
import com.pelbelor.qiaokao.aphone.App;

import java.io.Serializable;

import zhl.common.utils.JsonHp;

public class ContentEntity implements Serializable {
    @Id
    @NoAutoIncrement
    public int id;//目录id

    public String content;//目录名称

    public int grade;//年级

    public int volume;//册(上下册)

    public int parent_id;//父id

    public int book_id;//书id

    public int exercise_type;//练习类型

    public int business_id;//业务线id

    public int book_type;//书版本

    /**
     * Taken from App.getEditionId() when the object is built.
     */
    public int edition_id = App.getEditionId();//版本id

    @Transient
    @JsonHp.Exclude
    public int level;

    public String manual_code;//教材码

    public int natural_code;//自然码
}
