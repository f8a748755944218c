/*
 * Stores the last recording result for one sentence of one lesson for one user: the audio length,
 * the score JSON and the score URL.
 */
package com.pelbelor.qiaokao.aphone.learn.entity;

import com.lidroid.xutils.db.annotation.Id;

import java.io.Serializable;

public class LessonEmSentenceEntity implements Serializable{

    @Id public int _id;
    public long uid;
    public int lesson_id;
    public int sentence_id;
    public int last_audio_span_time;
    public String last_score_json;
    public String last_score_url;
}
