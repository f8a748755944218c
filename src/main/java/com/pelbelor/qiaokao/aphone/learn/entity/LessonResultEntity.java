/*
 * Carries one user's result for a lesson: the last score, the stars, the share id and the results
 * of each sentence.
 */
package com.pelbelor.qiaokao.aphone.learn.entity;

import java.io.Serializable;
import java.util.List;

public class LessonResultEntity implements Serializable {

    public long uid;
    public int lesson_id;
    public int last_score;
    public int star;
    /**
     * These plural fields hold several values in a single string each.
     */
    public String audio_span_times;
    public String last_score_urls;
    public String last_score_jsons;
    public int share_id;
    public List<LessonEmSentenceEntity> em_sentence_results;
}
