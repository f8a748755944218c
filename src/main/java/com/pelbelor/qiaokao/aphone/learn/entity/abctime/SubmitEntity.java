/*
 * Bundles a submission for one book: type, score, time spent, be_pk_score, the win flag and
 * pk_record_id, plus word answers and sentence results.
 */
package com.pelbelor.qiaokao.aphone.learn.entity.abctime;

import java.io.Serializable;
import java.util.ArrayList;

public class SubmitEntity implements Serializable {
    public int type;
    public int book_id;
    public int score;
    public int spend_time;
    public int be_pk_score;
    public int if_win;
    public int pk_record_id;

    public ArrayList<WordResultEntity> user_answer;
    public ArrayList<SentenceResultEntity> sentence_result;
}
