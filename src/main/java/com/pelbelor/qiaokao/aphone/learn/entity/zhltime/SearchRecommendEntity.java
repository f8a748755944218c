package com.pelbelor.qiaokao.aphone.learn.entity.zhltime;

import java.util.List;

/**
 * Words recommended on the picture-book dictionary search page.
 */
public class SearchRecommendEntity {
    private List<String> suggest_words;

    public List<String> getSuggest_words() {
        return suggest_words;
    }
}
