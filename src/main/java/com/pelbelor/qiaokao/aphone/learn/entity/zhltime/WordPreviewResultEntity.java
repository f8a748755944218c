/*
 * Carries the outcome of a word preview session: an overall score and spent time, ids for the book
 * and subject, and one score per word with its audio and result JSON.
 */
package com.pelbelor.qiaokao.aphone.learn.entity.zhltime;

import java.io.Serializable;
import java.util.List;

@SuppressWarnings("SpellCheckingInspection")
public class WordPreviewResultEntity implements Serializable {

    public int score;
    public int spend_time;
    public int book_id;
    public int subject_id;
    public int picture_book_type;

    public List<WordResultBean> word_result;

    /**
     * Per-word entry; result_json stays a raw string and is not parsed here.
     */
    public static class WordResultBean implements Serializable {
        public String audio_url;
        public String result_json;
        public int score;
    }
}
