/*
 * Skin settings as plain public fields. type holds SKIN_TYPE_COLOR or SKIN_TYPE_IMAGE. The five
 * similar colours are read by BitmapUtils.applySkin to recolour a page's grey levels.
 */
package com.pelbelor.tsdvideo.entity;

/**
 * 轨迹视频的皮肤：纯色背景或背景图，以及替换笔迹颜色的色值（"#RRGGBB"）。
 */
public class RspSkin {
    public static final int SKIN_TYPE_COLOR = 1;
    public static final int SKIN_TYPE_IMAGE = 2;

    public int id;
    public int type;
    public String back_img_color;
    public String back_img_url;
    public String back3_img_url;
    public String back_img_local_path;
    public String back_img_local_path_landspace;
    public String notes1_color_rgb;
    public String notes2_color_rgb;
    public String notes3_color_rgb;
    public String similar1_color_rgb;
    public String similar2_color_rgb;
    public String similar3_color_rgb;
    public String similar4_color_rgb;
    public String similar5_color_rgb;
}
