/*
 * One practice history record: counts, times, subject, book, source and practice id, plus extra
 * fields used for display.
 */
package com.pelbelor.qiaokao.aphone.me.entity.rsp;

public class RspPracticeHistoryItem {

    /**
     * 知识点
     */
    public static final int TYPE_KNOWLEDGE = 1;
    /**
     * type is compared against TYPE_KNOWLEDGE (1) or TYPE_ENG_WORD_PRACTICE (2).
     */
    public static final int TYPE_ENG_WORD_PRACTICE = 2;

    public int right_count;
    public int question_count;
    public String resource_name;
    public int add_time;
    public int take_time;
    public int type;
    public int subject_id;
    public String subject_name;
    public int book_id;

    public int source;
    public int practice_id;
    /**
     * resource_id is a String here, unlike the int ids around it.
     */
    public String resource_id;

    // 自定义字段
    public int showTimeInt;
    public String showTimeStr;
    public int bgImage;
    public boolean showDate;
}
