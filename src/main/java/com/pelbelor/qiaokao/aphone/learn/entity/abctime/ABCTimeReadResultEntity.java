/*
 * Bundles a reading result for a book: type, score, time spent, per-sentence results and homework
 * fields.
 */
package com.pelbelor.qiaokao.aphone.learn.entity.abctime;

import java.io.Serializable;
import java.util.List;

public class ABCTimeReadResultEntity implements Serializable {

    public int type;
    public int book_id;
    public int score;
    public int spend_time;

    public List<SentenceResultEntity> sentence_result;
    
    public int homework_item_type;
    public int homework_id;
}
