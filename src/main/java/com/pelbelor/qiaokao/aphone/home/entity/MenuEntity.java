/*
 * Pairs a display name with an integer type code; the TYPE_ constants supply the codes, numbered 1
 * to 6 and then 11 to 14.
 */
package com.pelbelor.qiaokao.aphone.home.entity;

public class MenuEntity {

    public MenuEntity(String name, int type) {
        this.name = name;
        this.type = type;
    }

    /**
     * Codes start at 1, so the type 0 left by the no-argument constructor matches none of them.
     */
    public static int TYPE_LEARN = 1;

    public static int TYPE_ASSISTANT = 2;

    public static int TYPE_PRACTICE = 3;

    public static int TYPE_ME = 4;

    public static int TYPE_LIVE = 5;

    public static int TYPE_SCHOOL = 6;

    public static int TYPE_HOME = 11;

    public static int TYPE_SCORE = 12;

    public static int TYPE_SUBSCRIBE = 13;

    public static int TYPE_EMPTY = 14;

    public MenuEntity(){

    }

    public String name;

    public int type;
}
