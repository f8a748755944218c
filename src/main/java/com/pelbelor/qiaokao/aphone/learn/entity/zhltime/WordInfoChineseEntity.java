/*
 * Holds a lookup result for Chinese content in three optional sections: a character, a poem and a
 * poem's author. Any of the three may be null when the response lacks that section. Each section
 * nests further bean classes, down to per-sentence word explanations. Every class in the tree
 * implements Serializable because Java serialization walks each non-null reference. A single
 * nested instance of a non-serializable class would make writing the whole object fail.
 */
package com.pelbelor.qiaokao.aphone.learn.entity.zhltime;

import java.io.Serializable;
import java.util.List;

public class WordInfoChineseEntity implements Serializable {
    /**
     * Character section: the character's structure, strokes and radical, plus one DetailsBean per
     * reading.
     */
    public WordInfoBean word_info;
    public PoemInfoBean poem_info;
    public PoemAuthorInfoBean poem_author_info;


    public static class WordInfoBean implements Serializable {

        /**
         * A single character can carry several pronunciations; details holds one entry per
         * reading, each with its own pinyin, meanings and sentences.
         */
        public String character;
        public int type;
        public int level;
        public String from;
        public int stroke_count;
        public String structure;
        public String radical;
        /**
         * Stroke names are kept as a list of strings, while stroke_count is a separate int, and
         * nothing here checks that the two agree.
         */
        public List<String> stroke_names;
        public List<DetailsBean> details;
        public String id;

        public static class DetailsBean implements Serializable {

            /**
             * Per-reading block; the sample values suggest each list may be absent, so callers
             * check for null before iterating.
             */
            public List<String> pinyin;
            public String voice;
            public String story;
            public RelatedWordsBean related_words;
            public String source;
            public List<MeaningsBean> meanings;
            public List<SpellBean> spell;
            public List<ErrorProneWordBean> error_prone_word;
            public List<SentencesBeanX> sentences;
            public List<String> antonyms;
            public List<String> synonyms;

            /**
             * The sample shows a sound paired with position [0], a list of ints rather than text.
             */
            public static class SpellBean implements Serializable {
                /**
                 * position : [0]
                 * sound : zhuāng
                 */

                public String sound;
                public List<Integer> position;
            }

            /**
             * Groups characters that share one pinyin and are easy to confuse, for example two
             * characters under one sound.
             */
            public static class ErrorProneWordBean implements Serializable {
                /**
                 * pinyin : zhuāng
                 * words : ["装","妆"]
                 */

                public String pinyin;
                public List<String> words;
            }

            /**
             * Example sentence with its source; the X suffix keeps the name apart from
             * PoemInfoBean's SentencesBean.
             */
            public static class SentencesBeanX implements Serializable {
                /**
                 * sentence : “庄稼”的意思是指种田或种庄稼。
                 * source : 《现代汉语词典》
                 */

                public String sentence;
                public String source;
            }

            /**
             * Words built on the character: start and end are separate lists of compounds, and
             * idioms is a third list.
             */
            public static class RelatedWordsBean implements Serializable {
                /**
                 * word : 庄稼
                 * start : ["庄稼汉"]
                 * end : ["事庄稼"]
                 * idioms : ["精通庄稼"]
                 */

                public String image;
                public String word;
                public List<String> start;
                public List<String> end;
                public List<String> idioms;
            }

            /**
             * One sense of the character: value, a Chinese gloss, example sentences and English
             * equivalents as string lists.
             */
            public static class MeaningsBean implements Serializable {
                /**
                 * value : 热闹
                 * cn : 〔热～〕热闹；不冷清。
                 * example : ["孩子们放了寒假好～。"]
                 * en : ["lively"]
                 */

                public String value;
                public String cn;
                public List<String> example;
                public List<String> en;
            }
        }
    }

    /**
     * Poem section: title, author and dynasty, analysis paragraphs, and content split into blocks
     * of sentences.
     */
    public static class PoemInfoBean implements Serializable {

        public String id;
        public String title;
        public String author;
        public String author_intro;
        public String dynasty;
        public List<String> analysis;
        public List<ContentBean> content;

        public static class ContentBean implements Serializable {
            /**
             * Each content block holds sentences, and each sentence pairs the original line with
             * its translation and per-word notes.
             */
            public List<SentencesBean> sentences;

            public static class SentencesBean implements Serializable {
                /**
                 * translate : 荷花已经凋零，荷叶失去了翠绿的颜色，已经没有清秀的容颜；菊花却不畏风霜，抽出挺拔的花蕊。
                 * origin : 荷尽已无擎雨盖，菊残犹有傲霜枝。
                 * explanations : [{"word":"荷","meaning":"荷花。"},{"word":"菊","meaning":"菊花。"}]
                 */

                public String origin;
                public String translate;
                public List<ExplanationsBean> explanations;

                /**
                 * One note per word in the line, for example a single character and its meaning.
                 */
                public static class ExplanationsBean implements Serializable {
                    /**
                     * word : 荷
                     * meaning : 荷花。
                     */

                    public String word;
                    public String meaning;
                }
            }
        }
    }

    /**
     * Author section: name, dynasty, intro, zi and hao, plus a list of the author's poems.
     */
    public static class PoemAuthorInfoBean  implements Serializable {

        public String id;
        public String name;
        public String dynasty;
        public String intro;
        public String zi;
        public String hao;
        public List<PoemsBean> poems;

        /**
         * A poem summary with the whole text kept in one content string, unlike PoemInfoBean's
         * per-sentence split.
         */
        public static class PoemsBean implements Serializable {
            /**
             * dynasty : 宋
             * content : 荷尽已无擎雨盖，菊残犹有傲霜枝。一年好景君须记，最是橙黄橘绿时。
             */

            public String title;
            public String author;
            public String dynasty;
            public String content;
        }
    }
}
