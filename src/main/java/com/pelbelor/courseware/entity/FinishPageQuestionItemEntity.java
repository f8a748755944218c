/*
 * Serializable rating option: an int level, its description, and two drawable resource ids, one
 * for the unselected state and one for the selected state.
 */
package com.pelbelor.courseware.entity;

import androidx.annotation.DrawableRes;

import java.io.Serializable;

public class FinishPageQuestionItemEntity implements Serializable {
    public int rate_level; //评级级别
    public String rate_level_desc;  //评级级别描述
    @DrawableRes
    public int rate_level_icon;   //未选中
    @DrawableRes
    public int rate_level_icon_color;  //选中
}
