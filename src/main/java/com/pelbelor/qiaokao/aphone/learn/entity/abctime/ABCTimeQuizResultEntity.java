/*
 * Bundles a quiz result for a book: score, time spent, each answer, and the homework id and item
 * type.
 */
package com.pelbelor.qiaokao.aphone.learn.entity.abctime;

import java.io.Serializable;
import java.util.List;

public class ABCTimeQuizResultEntity implements Serializable {

    public int book_id;
    public int score;
    public int spend_time;

    public List<ABCTimeQuizAnswerEntity> user_answer;


    public int homework_id;
    public int homework_item_type;


}
