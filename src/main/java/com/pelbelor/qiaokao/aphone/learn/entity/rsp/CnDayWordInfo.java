package com.pelbelor.qiaokao.aphone.learn.entity.rsp;

/**
 * The Chinese character of the day.
 */
public class CnDayWordInfo {
    public String character;
    public String pinyin;
    public String voice;
    public String meaning;
}
