/*
 * Describes one star marker on a page progress bar: its page index, star counts, average width,
 * the ImageView that shows it and whether it was earned.
 */
package com.pelbelor.courseware.entity;

import android.widget.ImageView;

import java.io.Serializable;

public class PageProgressEntity implements Serializable {
    /**
     * status takes one of these two codes; a new entity starts at STATUS_GET_NO_2 until it is set
     * to STATUS_GET_YES_1.
     */
    public static final int STATUS_GET_YES_1 = 1;  //获得星星
    public static final int STATUS_GET_NO_2 = 2;   //没有获得

    //星星的索引位置
    public int pageIndex;
    //星星数量
    public int pageStarCount;
    //平均宽度
    public int averageProgressWidthWithoutStar;
    //星星前的星星数量
    public int frontStarCount;
    //星星图片
    public ImageView ivStar;
    //星星是否获得
    public int status = STATUS_GET_NO_2;

    @Override
    public String toString() {
        // ivStar prints through the ImageView's own toString, or as null.
        return "PageProgressEntity{" +
                "pageIndex=" + pageIndex +
                ", pageStarCount=" + pageStarCount +
                ", averageProgressWidthWithoutStar=" + averageProgressWidthWithoutStar +
                ", frontStarCount=" + frontStarCount +
                ", ivStar=" + ivStar +
                ", status=" + status +
                '}';
    }
}
