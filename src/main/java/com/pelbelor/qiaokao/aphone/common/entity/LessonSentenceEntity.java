package com.pelbelor.qiaokao.aphone.common.entity;

import java.io.Serializable;

/**
 * A sentence of a web practice page to read aloud, with the last evaluation.
 */
public class LessonSentenceEntity implements Serializable {
    public String english_text;
    public String remark_text;
    /** Score scale percentage, e.g. 80 for 0.8. */
    public int oral_coefficient;
    public int marginTop;
    public String last_audio_path;
    public String last_audio_url;
    public String last_yun_json;
    public float last_score;
}
