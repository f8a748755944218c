package com.pelbelor.qiaokao.aphone.learn.helper;

/**
 * Trims a word picked from running text down to the word itself: "Hello," gives "Hello".
 */
public class WordFormatter {

    public static String format(String word) {
        if (word == null) {
            return null;
        }
        return word.replaceAll("^[^A-Za-z]+|[^A-Za-z]+$", "");
    }
}
