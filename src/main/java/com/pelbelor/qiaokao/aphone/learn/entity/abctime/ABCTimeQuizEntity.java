/*
 * One quiz item with its options in arrows; each option carries a title, audio, a picture and an
 * is_answer flag.
 */
package com.pelbelor.qiaokao.aphone.learn.entity.abctime;

import java.io.Serializable;
import java.util.List;

public class ABCTimeQuizEntity implements Serializable {
    public int id;  //quiz id
    public int type;
    public int scope;

    public int result_arrow_id;

    public long use_time;//used time

    public String title;
    public String audio_path;
    public String pic_path;

    public List<ArrowEntity> arrows;

    /**
     * Starts null until an answer object is assigned.
     */
    public ABCTimeQuizAnswerEntity user_answer;

    public static class ArrowEntity implements Serializable{
        public int id;
        public String title;
        public String audio_path;
        public String pic_path;
        public int is_answer;
    }
}
