/*
 * Response model of one Chinese character. details holds one entry per reading, each with its own
 * pinyin list, voice, meanings with examples and related words. synonyms and antonyms belong to
 * the character as a whole.
 */
package com.pelbelor.qiaokao.aphone.learn.entity.rsp;

import java.util.List;

/**
 * A Chinese dictionary entry: the character and one detail per reading.
 */
public class CnWordInfo {
    public int id;
    public String character;
    public List<CnWordDetailInfo> details;
    public List<String> synonyms;
    public List<String> antonyms;

    public static class CnWordDetailInfo {
        public List<String> pinyin;
        public String voice;
        public List<Word> meanings;
        public RelatedWord related_words;

        public static class Word {
            public String value;
            public List<String> example;
        }

        public static class RelatedWord {
            public List<String> start;
            public List<String> end;
            public List<String> idioms;
        }
    }
}
