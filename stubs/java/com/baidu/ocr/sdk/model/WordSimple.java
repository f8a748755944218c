// Stand-in for Baidu OCR (recognition service, not rebuilt): one recognised line.
package com.baidu.ocr.sdk.model;

public class WordSimple {
    private String words;

    public void setWords(String words) {
        this.words = words;
    }

    public String getWords() {
        return words;
    }
}
