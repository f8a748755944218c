// Stand-in for Baidu OCR (recognition service, not rebuilt): the recognised lines.
package com.baidu.ocr.sdk.model;

import java.util.ArrayList;
import java.util.List;

public class GeneralResult {
    private final List<WordSimple> wordList = new ArrayList<>();

    public List<? extends WordSimple> getWordList() {
        return wordList;
    }

    public void addWord(WordSimple word) {
        wordList.add(word);
    }
}
