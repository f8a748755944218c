/*
 * Message object carrying a reading mode, MODE_PAGE or MODE_SCROLL, and a position. The
 * one-argument constructor leaves position at 0.
 */
package com.pelbelor.qiaokao.aphone.learn.data.abctime;

public class BookReadPageEvent {

    public static final int MODE_PAGE = 1;
    public static final int MODE_SCROLL = 2;

    public int position = 0;
    public int mode = MODE_PAGE;

    public BookReadPageEvent(int mode, int position) {
        this.mode = mode;
        this.position = position;
    }

    public BookReadPageEvent(int mode) {
        this.mode = mode;
    }



}
