/*
 * Fluent parameter object for opening a module's function page, carrying the clicked model id,
 * model list, title, resource id, entry type, book, subject, study type, menu and favor source.
 * Each setter assigns one field and returns this, so calls chain in any order. All ints default to
 * 0 and strings to null until set.
 */
package com.pelbelor.qiaokao.aphone.learn.entity;

public class SkipModelFuntionEntity {
    /**
     * clickModelId : 13
     * modelList : 空参数时不传递modelList到功能页面
     * title : xxx
     * resourceId: 自由配置表的id resource_id
     * type : 0代表原有的入口，1代表自由配置表的入口
     * bookId : bookId
     * subjectId ：subjectId
     */
    public int clickModelId;
    /**
     * Kept as a single String; this class neither builds nor parses the list.
     */
    public String modelList ;
    public String title;

    //自由配置表的id
    public int resourceId;
    //0.原有的入口,1.自由配置表的入口
    public int type;

    /**
     * bookId is an int and subjectId a String, the same types as in SkipMediatorEntity.
     */
    public int bookId;
    public String subjectId;

    //学习类型
    public int studyType;

    //是否是从菜单点击进入的
    public int fromMenu;

    /**
     * Stored and returned as given; no value range is enforced here.
     */
    public int favorSource;

    public SkipModelFuntionEntity setFavorSource(int favorSource) {
        this.favorSource = favorSource;
        return this;
    }

    public SkipModelFuntionEntity setFromMenu(int fromMenu) {
        this.fromMenu = fromMenu;
        return this;
    }

    public SkipModelFuntionEntity setResourceId(int resourceId) {
        this.resourceId = resourceId;
        return this;
    }

    public SkipModelFuntionEntity setType(int type) {
        this.type = type;
        return this;
    }

    public SkipModelFuntionEntity setClickModelId(int clickModelId) {
        this.clickModelId = clickModelId;
        return this;
    }

    public SkipModelFuntionEntity setModelList(String modelList) {
        this.modelList = modelList;
        return this;
    }

    public SkipModelFuntionEntity setTitle(String title) {
        this.title = title;
        return this;
    }

    public SkipModelFuntionEntity setBookId(int bookId) {
        this.bookId = bookId;
        return this;
    }

    public SkipModelFuntionEntity setSubjectId(String subjectId) {
        this.subjectId = subjectId;
        return this;
    }

    public SkipModelFuntionEntity setStudyType(int studyType) {
        this.studyType = studyType;
        return this;
    }
}
