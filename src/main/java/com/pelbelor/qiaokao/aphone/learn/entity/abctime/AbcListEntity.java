/*
 * One entry with a comment, score, duration and remote and local audio URLs; the strings start
 * empty rather than null.
 */
package com.pelbelor.qiaokao.aphone.learn.entity.abctime;

import java.io.Serializable;

public class AbcListEntity implements Serializable {

    public String comment = "";
    public int score;
    public int audio_duration; //时长
    public String audio_url = ""; //音频链接
    public String audio_url_local = ""; //本地链接

    public int is_me;
    public int is_play;
}
