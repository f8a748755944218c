package com.pelbelor.qiaokao.aphone.learn.entity.words;

/**
 * Option in a word choice list; both flags start false.
 */
public class WordSlectEntity {
    public String name;
    public boolean isSelect = false;
    public boolean isRight = false;
}
