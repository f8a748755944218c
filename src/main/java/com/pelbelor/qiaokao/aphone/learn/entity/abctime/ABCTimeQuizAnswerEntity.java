/*
 * Holds one answer to one quiz item: the chosen option, a correctness flag and the time used.
 */
package com.pelbelor.qiaokao.aphone.learn.entity.abctime;

import java.io.Serializable;

public class ABCTimeQuizAnswerEntity implements Serializable{
    public int quiz_id;
    public int user_answer;
    public int is_right;
    public long use_time;
}
