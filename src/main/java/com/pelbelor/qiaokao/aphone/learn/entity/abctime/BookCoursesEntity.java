/*
 * A book entry for a multi-type list: getItemType returns customType, which starts as
 * TYPE_CONTENT, so a row is content unless it is set to TYPE_HEADER.
 */
package com.pelbelor.qiaokao.aphone.learn.entity.abctime;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

public class BookCoursesEntity implements MultiItemEntity, Serializable {
    /**
     * Header and content type codes; they must differ for the adapter to tell the rows apart.
     */
    public static final int TYPE_HEADER = 1;
    public static final int TYPE_CONTENT = 2;
    public int customType = TYPE_CONTENT;

    public int id; // 书籍id
    public int lock;
    public int cat_id; //分类id
    public int cover_image_id; // 封面id
    public int synopsis_audio_id; // 简介音频id

    public String book_name;
    public String zip_file;
    public String cat_name; // 分类名称
    public String book_name_cn; // 书名
    public String synopsis_english;
    public String synopsis_cn; // 简介中文
    public String synopsis_audio_url; // 简介音频链接
    public String author_name; // 作者名字
    public String cover_image_url; // 封面链接
    public String scene;

    @Override
    public int getItemType() {
        return customType;
    }

    /**
     * Starts at 1 rather than the int default of 0.
     */
    public int book_shelf_pos = 1;
}
