package com.pelbelor.qiaokao.aphone.learn.entity.rsp;

import java.util.List;

/**
 * Chinese suggestions grouped as characters, words and idioms.
 */
public class RspChineseWordSearch {
    public List<SearchWordInfo> chars;
    public List<SearchWordInfo> word;
    public List<SearchWordInfo> idiom;
}
