/*
 * Serializable audio list item. It holds descriptive data (names, category, cover image, full
 * audio id, length and URL, lock and VIP settings, and book, subject, series and topic ids) plus
 * three mutable display fields, position, isSelect and isPlaying, which start at 0, false and
 * false.
 */
package com.pelbelor.courseware.entity;

import java.io.Serializable;

public class PPTAudioListEntity implements Serializable {
    public static final int TYPE_QUALITY = 1;  //精品伴读
    public static final int TYPE_OTHER = 2;  //同步伴读 天天练

    public String author;
    public int id;
    public String en_name;
    public String cn_name;
    public int resource_type;
    public String cat_name;
    public int cid;
    public int cover_image_id;
    public String cover_image_url;
    public int enable_repeat_after;
    public int full_audio_id;
    public int full_audio_time;
    public String full_audio_url;
    public int lock;
    public int play_count;
    public int synopsis_audio_time;
    public int vip_audio_time;
    public String vip_audio_tip;
    public int vip_page_number;
    /**
     * Because of these initializers, a new instance starts at position 0 and is neither selected
     * nor playing.
     */
    public int position = 0;
    public boolean isSelect = false;
    public boolean isPlaying = false;
    public int level_id;
    public int menu_style;
    public int total_count; //子列表个数

    public int book_id;
    public int subject_id;
    public int series_id;
    public int topic_id;
    /**
     * Stored as a long, unlike the other numeric fields, so values beyond the int range fit.
     */
    public long add_time;

    @Override
    public String toString() {
        // Labels itself AudioListEntity and prints the fields from author through isPlaying;
        // level_id, menu_style, total_count and the fields declared after them are not printed.
        return "AudioListEntity{" +
                "author='" + author + '\'' +
                ", id=" + id +
                ", en_name='" + en_name + '\'' +
                ", cn_name='" + cn_name + '\'' +
                ", resource_type=" + resource_type +
                ", cat_name='" + cat_name + '\'' +
                ", cid=" + cid +
                ", cover_image_id=" + cover_image_id +
                ", cover_image_url='" + cover_image_url + '\'' +
                ", enable_repeat_after=" + enable_repeat_after +
                ", full_audio_id=" + full_audio_id +
                ", full_audio_time=" + full_audio_time +
                ", full_audio_url='" + full_audio_url + '\'' +
                ", lock=" + lock +
                ", play_count=" + play_count +
                ", synopsis_audio_time=" + synopsis_audio_time +
                ", vip_audio_time=" + vip_audio_time +
                ", vip_audio_tip='" + vip_audio_tip + '\'' +
                ", vip_page_number=" + vip_page_number +
                ", position=" + position +
                ", isSelect=" + isSelect +
                ", isPlaying=" + isPlaying +
                '}';
    }
}
