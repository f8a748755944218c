/*
 * Describes one clickable rectangle on a book page, with its Chinese and English text, its audio
 * id and the latest recording result for that area.
 */
package com.pelbelor.qiaokao.aphone.learn.entity;

import com.google.gson.annotations.SerializedName;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;

import java.io.Serializable;

/**
 * Desc      ：可点击页面元素实体（一张页面上可有多个）
 */
public class BookPageDataEntity implements Serializable {
    @Id
    @NoAutoIncrement
    public int id;

    public int page_id;
    public int lesson_id;
    public int sort;//同一页面点击区域排序
    /**
     * Gson fills the four bounds from the JSON keys x1, y1, x2 and y2, giving the top-left and
     * bottom-right corners.
     */
    @SerializedName("x1")
    public float left;//左上角点坐标
    @SerializedName("y1")
    public float top;
    @SerializedName("x2")
    public float right;//右下角点坐标
    @SerializedName("y2")
    public float bottom;

    public String chinese_text;
    public String english_text;
    public long audio_id;//音频id
    public int lock;

    public int audio_span_time;
    public String last_result_json;
    public int last_audio_score;
    public String last_audio_path;
}
