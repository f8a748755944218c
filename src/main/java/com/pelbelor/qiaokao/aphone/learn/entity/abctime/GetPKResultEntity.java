/*
 * Holds both sides of a book PK: sentence results, quiz answers, score, id, name and avatar for
 * each of the pk_ and be_pk_ users, plus record_id and if_pk_win.
 */
package com.pelbelor.qiaokao.aphone.learn.entity.abctime;

import java.io.Serializable;
import java.util.ArrayList;

public class GetPKResultEntity implements Serializable{

    public int book_id;

    /**
     * The be_pk_ and pk_ groups have the same shape, so only the prefix tells which side a value
     * belongs to.
     */
    public ArrayList<SentenceResultEntity> be_pk_user_sentence_result;
    public ArrayList<WordResultEntity> be_pk_user_quiz_answer;

    public ArrayList<SentenceResultEntity> pk_user_sentence_result;
    public ArrayList<WordResultEntity> pk_user_quiz_answer;

    public int record_id;  //朗读后生成的pk id

    public int pk_user_id; //被Pk用户id
    public int pk_score;
    public String pk_user_avatar;   //被Pk用户头像
    public String pk_user_name;     //被Pk用户名称

    public int be_pk_user_id;  //pk用户id
    public int be_pk_score;  //pk分数
    public String be_pk_user_avatar;   //pk用户头像
    public String be_pk_user_name;     //pk用户名称

    //pk结果
    public int if_pk_win;
}
