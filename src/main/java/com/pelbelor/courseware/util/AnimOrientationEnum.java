/*
 * Fixed set of animation direction values, each holding a string identical to its constant name,
 * covering fly-in sides, looping movement axes, stretch, rotation and entry directions.
 */
package com.pelbelor.courseware.util;

import java.io.Serializable;

/**
 * 动画方向枚举
 */

public enum AnimOrientationEnum implements Serializable {
    Left("Left"), //浮动移入方向从左
    Right("Right"), //浮动移入方向从右
    Top("Top"), //浮动移入方向从上
    Bottom("Bottom"), //浮动移入方向从下
    None("None"), //浮动移入方向无
    VerticalOut("VerticalOut"), //循环移动方向垂直外
    HorizontalOut("HorizontalOut"), //循环移动方向水平外
    Vertical("Vertical"), //循环移动方向垂直
    Horizontal("Horizontal"), //循环移动方向水平
    Out("Out"), //伸展方向外
    In("In"), //伸展方向内
    Clockwise("Clockwise"), //旋转方向顺时针
    CounterClockwise("CounterClockwise"), //旋转方向逆时针
    VerticalIn("VerticalIn"), //动画进入方向垂直内
    HorizontalIn("HorizontalIn"), //动画进入方向水平内
    ;
    /**
     * Same text as the constant's name, so getOrientation on Clockwise returns "Clockwise".
     */
    private String orientation;

    AnimOrientationEnum(String orientation) {
        this.orientation = orientation;
    }

    public String getOrientation() {
        return orientation;
    }

}
