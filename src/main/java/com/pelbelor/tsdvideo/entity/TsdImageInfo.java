/*
 * The two constructors fill different fields. One sets type and URL, leaving img_local_path null.
 * The other sets URL and local path, leaving img_type 0.
 */
package com.pelbelor.tsdvideo.entity;

/**
 * 交给图片加载器的一张图：网络地址、本地缓存路径与类型（2 为水印图）。
 */
public class TsdImageInfo {
    public int img_type;
    public String img_url;
    public String img_local_path;

    public TsdImageInfo(int img_type, String img_url) {
        this.img_type = img_type;
        this.img_url = img_url;
    }

    public TsdImageInfo(String img_url, String img_local_path) {
        this.img_url = img_url;
        this.img_local_path = img_local_path;
    }
}
