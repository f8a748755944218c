/*
 * Directions a slide animation can use, each carrying a string equal to its constant name, which
 * getOrientation returns.
 */
package com.pelbelor.courseware.util;

import java.io.Serializable;

/**
 * 用途:  动画方向 动画结束时消失界面的方向.
 */

public enum SlideAnimOrientationEnum implements Serializable {

    Left("Left"), Right("Right"), Top("Top"), Bottom("Bottom"),

    None("None"), Vertical("Vertical"), Horizontal("Horizontal"), Clockwise("Clockwise"),
    CounterClockwise("CounterClockwise"),VerticalOut("VerticalOut"), VerticalIn("VerticalIn"), HorizontalOut("HorizontalOut")
    , HorizontalIn("HorizontalIn");

    /**
     * Always identical to name() for every constant listed above.
     */
    private String orientation;

    SlideAnimOrientationEnum(String orientation) {
        this.orientation = orientation;
    }

    public String getOrientation() {
        return orientation;
    }
}
