package com.pelbelor.qiaokao.aphone.learn.entity.rsp;

import java.util.List;

/**
 * The Chinese character of the day.
 */
public class CnDayWordInfo {
    public String character;
    public List<String> pinyin;
    public String voice;
    public List<String> meaning;
}
