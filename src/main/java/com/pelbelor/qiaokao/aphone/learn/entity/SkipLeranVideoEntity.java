/*
 * Holds just a video playback URL, set by its constructor.
 */
package com.pelbelor.qiaokao.aphone.learn.entity;

public class SkipLeranVideoEntity {
    //播放地址
    public String videoUrl;

    public SkipLeranVideoEntity(String videoUrl) {
        this.videoUrl = videoUrl;
    }
}
