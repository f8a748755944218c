/*
 * Mutable parameter bag for opening the answer-question screen. The QUESTION_SOURCE_* constants (1
 * to 7) name where the jump came from and go into questionSource, while the other fields carry
 * book, catalog, knowledge, grade, subject, paper and word ids. Fields are set through void
 * setters or, for paperId and studyRecord, by direct assignment, since neither has a setter.
 * StudyRecord is a nested holder for study-record ids and stays null until assigned.
 */
package com.pelbelor.qiaokao.aphone.learn.entity;

/**
 * Description : 答题相关的跳转去answerquestinoactivity
 */

public class SkipAnswerQuestionEntity {


    //   跳转到答题的界面的，如果是从其他几个地方跳过的话就写1
    public static final int QUESTION_SOURCE_KNOWLEDGE = 1;
    //   跳转到答题的界面的，如果是一题多变 的话就写2
    public static final int QUESTION_SOURCE_TRICK = 2;
    //   跳转到答题的界面的，智能测试或者随堂练习的话写3
    public static final int QUESTION_SOURCE_EXERCISE_PRACTICE= 3;
    //   跳转到答题的界面的，从轮询的跳转的 //走这里就是跳转去知识点的
    public static final int QUESTION_SOURCE_RETYR= 4;
    //   跳转到答题的界面的，从视频播放结束跳转的 //走这里就是跳转去知识点的
    public static final int QUESTION_SOURCE_LEARN_VIDEO= 5;
    //   跳转到答题的界面的，英语笔记
    public static final int  QUESTION_SOURCE_EN_NOTEBOOK=6;

    // 跳转到答题的界面的，试卷答题
    public static final int  QUESTION_SOURCE_PAPER_TEST=7;

    //******************公共部分*************************************************************
    //是否从进入词中，默认是不是从词中进入的，是的话就是1不是的话就不处理就是0
    public int phrase;
    //试题来源
    public int questionSource;//1从知识点,2一题多变,3智能,4从轮询的跳转的
    //模块id
    public int modelId;
    //书本id
    public int bookId;
    //知识点id
    public int knowledgeId;
    //章节id
    public int catalogId;
    //知识点名称
    public String knowledgeName;
    // 实体转化后
    public StudyRecord studyRecord;
    //年级
    public int gradeId;
    //轮询的source
    public int source;
    //科目
    public String subjectId;
    //试卷id
    public int paperId;

    //******************公共部分*************************************************************

    //******************自动练里面的参数*************************************************************

    /**
     * 单词或句子会使用
     */
    public String wordsIdStr;

    /**
     * Held as one String despite the name; this class never splits or parses it.
     */
    public String guidList;

    //******************自动练里面的参数*************************************************************

    public void setKnowledgeId(int knowledgeId) {
        this.knowledgeId = knowledgeId;
    }

    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
    }

    public void setKnowledgeName(String knowledgeName) {
        this.knowledgeName = knowledgeName;
    }

    public void setBookId(int bookId) {
        this.bookId = bookId;
    }

    /**
     * Separate from questionSource: this holds the polling source, and setting one leaves the
     * other unchanged.
     */
    public void setSource(int source) {
        this.source = source;
    }


    /**
     * Stores any int without checking it; the named values are the QUESTION_SOURCE_* constants, 1
     * through 7.
     */
    public void setQuestionSource(int questionSource) {
        this.questionSource = questionSource;
    }

    public void setModelId(int modelId) {
        this.modelId = modelId;
    }

    public void setPhrase(int phrase) {
        this.phrase = phrase;
    }

    public void setGradeId(int gradeId) {
        this.gradeId = gradeId;
    }

    public void setCatalogId(int catalogId) {
        this.catalogId = catalogId;
    }

    public void setWordsIdStr(String wordsIdStr) {
        this.wordsIdStr = wordsIdStr;
    }

    public void setGuidList(String guidList) {
        this.guidList = guidList;
    }

    //学习记录服务实体
    public static class StudyRecord{

        /**
         * All five ints default to 0 and have no setters, so a new StudyRecord is all zeros until
         * its fields are assigned.
         */
        public int type;
        public int study_type;
        public int book_id;
        public int model_id;
        public int resource_id;
    }
}
