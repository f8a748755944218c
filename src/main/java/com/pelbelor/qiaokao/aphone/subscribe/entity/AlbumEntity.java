package com.pelbelor.qiaokao.aphone.subscribe.entity;

/**
 * A learning resource (album) an organization offers.
 */
public class AlbumEntity {

    public int learning_res_id;
    public String name;
    public String cover_img_url;
}
