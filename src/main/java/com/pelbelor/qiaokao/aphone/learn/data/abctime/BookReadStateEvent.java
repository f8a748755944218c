/*
 * Message object pairing a string tag, such as HIGHLIGHT, with an integer level, both set by the
 * constructor.
 */
package com.pelbelor.qiaokao.aphone.learn.data.abctime;

public class BookReadStateEvent {

    public static final String HIGHLIGHT = "hight"; //高亮

    public int level = 0;
    public String tag;


    public BookReadStateEvent(String tag, int level) {
        this.tag = tag;
        this.level = level;
    }
}
