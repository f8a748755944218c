/*
 * Read-only response model. The fields are private with getters only, and nothing in the class
 * assigns them, so each stays null unless filled from outside. Both lists hold the same WordBean
 * shape: a word, its image, and its meanings grouped by part of speech.
 */
package com.pelbelor.qiaokao.aphone.learn.entity.zhltime;

import java.util.List;

/**
 * Picture-book dictionary suggestions: words starting with the query, then related words.
 */
public class SearchResultEnglishEntity {
    private List<WordBean> suggest_words;
    private List<WordBean> relate_word_infos;

    public List<WordBean> getSuggest_words() {
        return suggest_words;
    }

    public List<WordBean> getRelate_word_infos() {
        return relate_word_infos;
    }

    public static class WordBean {
        private String word;
        private String image;
        private List<MeaningBean> meanings;

        public String getWord() {
            return word;
        }

        public String getImage() {
            return image;
        }

        public List<MeaningBean> getMeanings() {
            return meanings;
        }

        /**
         * Each MeaningBean pairs one pos string with the list of meanings for that part of speech.
         */
        public static class MeaningBean {
            private String pos;
            private List<String> meaning;

            public String getPos() {
                return pos;
            }

            public List<String> getMeaning() {
                return meaning;
            }
        }
    }
}
