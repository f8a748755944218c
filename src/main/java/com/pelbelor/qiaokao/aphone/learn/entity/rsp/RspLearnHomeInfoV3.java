/*
 * Learning home page response bundling the current book, the last study record, two catalog tree
 * lists, study tool entries and a permission value.
 */
package com.pelbelor.qiaokao.aphone.learn.entity.rsp;

import java.util.List;

/**
 * Description: 学习首页新接口
 */
public class RspLearnHomeInfoV3 {
    public BookInfo book_info;
    public StudyRecord study_record;

    //目录信息
    public List<LearnMenuEntity> catalog_list_back;

    /**
     * catalog_list and catalog_list_back are separate lists of LearnMenuEntity trees with the same
     * shape.
     */
    public List<LearnMenuEntity> catalog_list;
    public List<RspLearnToolEntity> study_tool_list;
    public int permission;

    public static class BookInfo {
        public int book_id;
        public String book_name;
        public String grade;
        public String subject_name;
        public String version_name;
        public String term;
        public int last_study_resource_type;
        public int last_study_resource_id;
        public String book_cover_url;
    }

    public static class StudyRecord {
        public String study_id;//study_id 接口就不要传了，后期接口都不需要
        public int study_type;//study_type 学习类型，1：目录，14：页面，就是原来的type（去掉1 是目录，14是页面这个东东）
        public int type;//type 对应的是 MODEL_TYPE_KNOWLEDGE 这个东东，6：思维导图,
        /**
         * resource_id is a long here while LearnMenuEntity.resource_id is an int, so copying
         * between them needs a narrowing cast.
         */
        public long resource_id;//resource_id 学习资源id
    }

}
