/*
 * Holds a type code set only by the constructor argument, with TYPE_FIRST to TYPE_THIRD naming the
 * values 1 to 3. title, subtitle and flag stay null or 0 until assigned.
 */
package com.pelbelor.qiaokao.aphone.learn.data;

public class Config2 {

    public static final int TYPE_FIRST = 1;
    public static final int TYPE_SECOND = 2;
    public static final int TYPE_THIRD = 3;

    public Config2(int type) {
        this.type = type;
    }

    public int type;
    public String title;
    public String subtitle;
    public int flag;
}
