/*
 * Slide transition animation types, each storing a string equal to its constant name, which
 * getType returns.
 */
package com.pelbelor.courseware.util;

import java.io.Serializable;

/**
 * 用途:动画类型.
 */

public enum SlideAnimTypeEnum implements Serializable {

    Slide_Push("Slide_Push"),
    Slide_Fade("Slide_Fade"),
    Slide_Wipe("Slide_Wipe"),
    Slide_Blinds("Slide_Blinds"),
    Sector("Sector"),
    Slide_Split("Slide_Split"),
    Slide_Comb("Slide_Comb");

    private String type;


    SlideAnimTypeEnum(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
