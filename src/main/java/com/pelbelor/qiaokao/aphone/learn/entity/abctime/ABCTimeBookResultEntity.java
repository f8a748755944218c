/*
 * Plain Serializable record of a book result: type, student, book, score, time spent, homework id
 * and record id.
 */
package com.pelbelor.qiaokao.aphone.learn.entity.abctime;

import java.io.Serializable;

public class ABCTimeBookResultEntity implements Serializable {

    public int type;
    public int student_id;
    public int book_id;
    public int score;
    public int spend_time;

    public int homework_id;
    public int record_id;
}
