/*
 * Collects a homework result for one book: score, time and record id, plus word answers and
 * sentence results held in ArrayLists, which are Serializable.
 */
package com.pelbelor.qiaokao.aphone.learn.entity.abctime;

import java.io.Serializable;
import java.util.ArrayList;

public class AbcHomeworkResultEntity implements Serializable {

    public int homework_id;
    public int homework_item_type;
    public int score;
    public int book_id;
    public long student_id;
    public int type;
    public int spend_time;
    public int record_id;

    public ArrayList<WordResultEntity> user_answer;  //检测结果
    public ArrayList<SentenceResultEntity> sentence_result;
}
