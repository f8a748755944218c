package com.pelbelor.qiaokao.aphone.learn.entity.rsp;

import java.util.List;

/**
 * A part of speech with its meanings.
 */
public class EnglishMeaning {
    public String pos;
    public List<String> meaning;
}
