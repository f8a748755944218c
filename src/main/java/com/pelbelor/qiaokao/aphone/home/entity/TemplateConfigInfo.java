package com.pelbelor.qiaokao.aphone.home.entity;

/**
 * Where the printed content sits on a live page image: its offset and size in pixels.
 */
public class TemplateConfigInfo {

    public int calibrate_coor_x;
    public int calibrate_coor_y;
    public int print_content_width;
    public int print_content_height;
}
