/*
 * Fixed set of animation types, each holding a string equal to its constant name, which getType
 * returns.
 */
package com.pelbelor.courseware.util;

import java.io.Serializable;

/**
 * 动画类型
 */

public enum AnimTypeEnum implements Serializable {
    Fly("Fly"),
    Wipe("Wipe"),
    Fade("Fade"),
    Split("Split"),
    Blinds("Blinds"),
    Diamond("Diamond"),
    Sector("Sector"),
    ;

    private String type;

    AnimTypeEnum(String type){
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
