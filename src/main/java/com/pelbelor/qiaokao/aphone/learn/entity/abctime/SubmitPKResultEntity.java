/*
 * Bundles a PK submission for one book: module type, score, win flag, record id, sentence and quiz
 * results, and the be_pk_ user's id, avatar and name.
 */
package com.pelbelor.qiaokao.aphone.learn.entity.abctime;

import java.io.Serializable;
import java.util.ArrayList;

public class SubmitPKResultEntity implements Serializable {

    public int type; //参与模块
    public int book_id; // 书籍id
    public int score; //所在模块的得分
    public int if_win;
    public int record_id; //pk id

    public ArrayList<SentenceResultEntity> sentence_result; //朗读结果
    public ArrayList<WordResultEntity> quiz_answer;   //检测结果

    public int be_pk_user_id;
    public String be_pk_user_avatar;
    public String be_pk_user_name;
}
