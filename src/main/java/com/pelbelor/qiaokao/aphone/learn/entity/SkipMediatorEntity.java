/*
 * Fluent parameter object for a jump: each setter stores one field and returns this, so calls
 * chain, e.g. new SkipMediatorEntity().setStudyType(t).setBookId(b).setNeedFinishActivity(true).
 * It carries the study type, subject, book, menu entity or model and source, plus flags for
 * finishing the current screen and checking permissions. It is not Parcelable or Serializable, so
 * it travels as a plain object reference.
 */
package com.pelbelor.qiaokao.aphone.learn.entity;

import com.pelbelor.qiaokao.aphone.learn.entity.rsp.LearnMenuEntity;

public class SkipMediatorEntity {

    public int studyType; //学习类型
    /**
     * A String here, while SkipWordSelectEntity stores subjectId as an int.
     */
    public String subjectId; //科目id
    public boolean needFinishActivity; //点击跳转完成后是否需要finish当前activity
    /**
     * The only field with a non-default start value, so the permission check stays on unless
     * setNeedHandlePermission(false) is called.
     */
    public boolean needHandlePermission = true; //是否需要判断权限

    public boolean isMenuFunction; //是菜单进入的

    /**
     * Independent of model below; setting one does not fill the other.
     */
    public LearnMenuEntity learnMenuEntity; //session变化使用

    public LearnMenuEntity.Model model; //model 实体

    public int bookId; //书籍

    public String bookName;  //书籍名字 session变化使用

    public int source; //判断从什么接口进入的

    /**
     * Returns this; since each setter touches only its own field, the order of chained calls
     * doesn't change the result.
     */
    public SkipMediatorEntity setStudyType(int studyType) {
        this.studyType = studyType;
        return this;
    }

    public SkipMediatorEntity setNeedFinishActivity(boolean needFinishActivity) {
        this.needFinishActivity = needFinishActivity;
        return this;
    }

    public SkipMediatorEntity setNeedHandlePermission(boolean needHandlePermission) {
        this.needHandlePermission = needHandlePermission;
        return this;
    }

    public SkipMediatorEntity setMenuFunction(boolean menuFunction) {
        isMenuFunction = menuFunction;
        return this;
    }

    public SkipMediatorEntity setSubjectId(String subjectId) {
        this.subjectId = subjectId;
        return this;
    }

    public SkipMediatorEntity setLearnMenuEntity(LearnMenuEntity learnMenuEntity) {
        this.learnMenuEntity = learnMenuEntity;
        return this;
    }

    public SkipMediatorEntity setModel(LearnMenuEntity.Model model) {
        this.model = model;
        return this;
    }

    public SkipMediatorEntity setBookId(int bookId) {
        this.bookId = bookId;
        return this;
    }

    public SkipMediatorEntity setBookName(String bookName) {
        this.bookName = bookName;
        return this;
    }

    public SkipMediatorEntity setSource(int source) {
        this.source = source;
        return this;
    }

}
