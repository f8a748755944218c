/*
 * Describes one book page: its image id and size, its book and edition keys, and the list of
 * clickable areas drawn on it.
 */
package com.pelbelor.qiaokao.aphone.learn.entity;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;

import java.io.Serializable;
import java.util.List;

/**
 * Desc      ：页面实体
 */
public class BookPageEntity implements Serializable {
    public int business_id;
    @Id
    @NoAutoIncrement
    public int id;//页面id
    public String manual_code;//教材码
    public int book_id;
    public int book_type;
    public int grade_id;
    public int exercise_type;
    public int volume;
    public int edition_id;
    public long image;//图片id
    public int natural_code;//自然码

    public int width;//图片宽
    public int height;//图片高
    public int if_read_try;
    /**
     * The clickable areas as BookPageDataEntity objects, each carrying its own page_id and sort
     * order.
     */
    public List<BookPageDataEntity> click_data;
}
