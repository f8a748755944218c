/*
 * Holds one dictionary response as a tree of nested public beans. Every class in the tree is
 * Serializable, so the whole tree can be written as one object, for example into an Intent or
 * Bundle. Any class added to the tree must also be Serializable, or writing it fails with
 * NotSerializableException.
 */
package com.pelbelor.qiaokao.aphone.learn.entity.abctime;

import java.io.Serializable;
import java.util.List;

/**
 * One English dictionary entry of the picture-book dictionary (request 10025).
 */
public class WordInfoEnglishEntity implements Serializable {
    public WordInfoBean word_info;

    public static class WordInfoBean implements Serializable {
        public String id;
        public String word;
        public String image_url;
        public List<PhoneticsBean> phonetics;
        public List<MeaningsBeanX> meanings;
        public List<SentenceBean> senetenses;
        public List<PhraseBean> phrases;
        public List<OxfordBean> oxford;

        public static class PhoneticsBean implements Serializable {
            public String phone;
            public String voice;
        }

        /**
         * Each entry pairs a part of speech, pos, with its list of meanings.
         */
        public static class MeaningsBeanX implements Serializable {
            public String pos;
            public List<String> meaning;
        }

        public static class SentenceBean implements Serializable {
            public String sentence;
            public String meaning;
            public String audio_url;
        }

        public static class PhraseBean implements Serializable {
            public String phrase;
            public List<String> meanings;
        }

        /**
         * Oxford entries nest three levels: a word, then a list of parts of speech, each holding a
         * list of meanings whose cn text is the only leaf.
         */
        public static class OxfordBean implements Serializable {
            public String word;
            public List<PosBean> pos_list;

            public static class PosBean implements Serializable {
                public List<MeaningBean> meaning;

                public static class MeaningBean implements Serializable {
                    public String cn;
                }
            }
        }
    }
}
