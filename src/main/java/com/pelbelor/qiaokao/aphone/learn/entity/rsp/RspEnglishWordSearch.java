package com.pelbelor.qiaokao.aphone.learn.entity.rsp;

import java.util.List;

/**
 * English suggestions: words that start with the query, then related words.
 */
public class RspEnglishWordSearch {
    public List<SearchWordInfo> suggest_words;
    public List<SearchWordInfo> relate_word_infos;
}
