/*
 * Maps one word lookup result, with the word, its phonetic entries and its meanings grouped by
 * part of speech, as in the JSON sample below. Every nested class also implements Serializable, so
 * the whole object graph can be written with Java serialization.
 */
package com.pelbelor.qiaokao.aphone.learn.entity.zhltime;

import java.io.Serializable;
import java.util.List;

public class GetWordEntity implements Serializable {


    /**
     * word : time
     * phonetics : [{"pos":"英[taɪm]","phone":"/taɪm/","voice":""},{"pos":"美[taɪm]","phone":"/taɪm/","voice":""}]
     * meanings : [{"pos":"n","meaning":["时间","次数","时代"]},{"pos":"v","meaning":["测量(速度、某件事的所用时间等)","把……安排在某一时刻或某时期"]}]
     */

    public String word;
    /**
     * Per the sample, one entry per accent, each giving a label, the phonetic text and a voice
     * value that may be empty.
     */
    public List<PhoneticsBean> phonetics;
    public List<MeaningsBean> meanings;

    public static class PhoneticsBean implements Serializable {
        /**
         * pos : 英[taɪm]
         * phone : /taɪm/
         * voice :
         */

        public String pos;
        public String phone;
        public String voice;
    }

    public static class MeaningsBean implements Serializable {
        /**
         * pos : n
         * meaning : ["时间","次数","时代"]
         */

        public String pos;
        /**
         * Several meanings can share one part of speech, for example three nouns under "n".
         */
        public List<String> meaning;
    }
}
