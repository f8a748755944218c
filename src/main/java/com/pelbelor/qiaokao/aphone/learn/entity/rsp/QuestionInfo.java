/*
 * Carries one question's data, such as book, guid, model and sub-model ids, stem, options and
 * audio. It also holds fields for the screen that shows the question: the word exam list in
 * quesWord, fromType, needFinish and changedWordInfo.
 */
package com.pelbelor.qiaokao.aphone.learn.entity.rsp;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:获取试题信息
 */
public class QuestionInfo {
    /**
     * Values for fromType: 1 word dictation exam, 2 audio-visual view.
     */
    public static final int FROM_TYPE_WORD_WRITE = 1;
    public static final int FROM_TYPE_MUSIC_VIEW = 2;

    public static final int SUB_MODEL_ID_1 = 1;
    public static final int SUB_MODEL_ID_2 = 2;
    public static final int SUB_MODEL_ID_3 = 3;
    public static final int SUB_MODEL_ID_4 = 4;
    public static final int SUB_MODEL_ID_5 = 5;

    /**
     * Marks the English word exam, the model_id for which quesWord is expected to be filled.
     */
    public static final int MODEL_ID_18 = 18;
    public String guid;//	true	目录id或页面id
    public int book_id;//	true	教材id
    public String options;//	false	选项[ A,B,C,D,E,F,G ]
    public int model_id;//	true	题型（1-18）  18英语单词考试
    public int sub_model_id;//	true	子题型
    public String stem;//	true	试题题干
    public int audio_duration;//	false	音频时长
    public String audio_url;//	false	音频地址
    public String name;//	true	目录/页面名称
    public String book_name;//	true	教材名称
    public String question_name;
    public String subtitle_doc_url;
    public String title;

    public QuesWord quesWord;//只有model_id为18的时候传入，必须
    public int fromType;//来源 1:单词听写考试，2:音视图
    public boolean needFinish;//点击返回按钮的时候是否需要finish Activity
    public String audioName;
    public String moduleName;
    public ArrayList<WordInfo> changedWordInfo;

    /**
     * Word list and times count for the word exam; quesWord holds it when model_id is MODEL_ID_18.
     */
    public static class QuesWord {
        public int times;
        public List<WordInfo> word_list;
    }

    /**
     * Flat record for a single word, with meanings held as one string and its source given both as
     * an id and as names.
     */
    public static class QuesWordDetail {
        public String word;
        public String meanings;
        public String audio_url;
        public int source;
        public int word_id;
        public String source_name;
        public String catalog_name;
    }
}
