package com.pelbelor.qiaokao.aphone.learn.entity.rsp;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * description 英语单词词典
 */

public class EngWordInfo {

    /**
     * id : 3
     * word_id : 33
     * word : particular
     * image_url :
     * audio_url : https://media.example/uk_word.mp3
     * phrases : [{"phrase":"in particular","meanings":["特别，尤其","与其它不同的，独有的，独特的"]}]
     * word_formation : [{"pos":"adv.","word":"particularly","meaning":"特别地"}]
     * etymas : [{"type_name":"前缀","content":"parti(部分)"},{"type_name":"词干","content":"cipate(分享)"},{"type_name":"后缀","content":"cul"}]
     * tenses : [{"word":"particulars","tense_type":1},{"word":"particularly","tense_type":2}]
     * meanings : [{"pos":"adj.","meaning":["个别的，特定的","显著的","琐碎的，详细的","个性特殊的，苛琐的"]},{"pos":"n.","meaning":["特点","详情，细节"]}]
     * senetenses : [{"id":3,"sentence":"We music makes us rejoice, man in particular.","meaning":"我们音乐里使我们高兴，男子特别如此。","audio_url":"","source":"信达雅"}]
     * bilingual_senetenses : [{"id":2,"sentence":"Now we will deal with a particular problem.","meaning":"现在我们来阐述一个特别的问题。","audio_url":"","source":"信达雅"}]
     * phonetics : [{"pos":"美","phone":"pərˈtɪkjələr","us_phone":"","voice":"","us_voice":"https://media.example/us_word.mp3"},{"pos":"英","phone":"pə'tɪkjələ(r)","us_phone":"","voice":"https://media.example/uk_word.mp3","us_voice":""}]
     */

    public int id;
    /**
     * Field names are the JSON keys, including the senetenses spellings. Renaming a field stops it
     * from being filled.
     */
    public int word_id;
    public String word;
    public String image_url;
    public String audio_url;
    public List<Etyma> etymas;
    public List<Meaning> meanings;
    /**
     * Both sentence lists use Sentence. In the sample, audio_url can be empty.
     */
    public List<Sentence> senetenses;
    public List<Sentence> bilingual_senetenses;
    public List<Phrase> phrases;
    public List<WordFormation> word_formation;
    public List<Tense> tenses;
    public List<Phonetic> phonetics;

    public static class Phrase {
        /**
         * phrase : in particular
         * meanings : ["特别，尤其","与其它不同的，独有的，独特的"]
         */

        public String phrase;
        public List<String> meanings;
    }

    public static class WordFormation {
        /**
         * pos : adv.
         * word : particularly
         * meaning : 特别地
         */

        public String pos;
        public String word;
        public String meaning;
    }

    /**
     * meaning is absent from the sample, so it can stay null.
     */
    public static class Etyma {
        /**
         * type_name : 前缀
         * content : parti(部分)
         */

        public String type_name;
        public String content;
        public String meaning;
    }

    /**
     * tense_type is a server-defined number. The sample shows 1 and 2.
     */
    public static class Tense {
        /**
         * word : particulars
         * tense_type : 1
         */

        public String word;
        public int tense_type;
    }

    /**
     * This is the only nested type here that implements Parcelable, so only Meaning can be written
     * to a Parcel or Bundle.
     */
    public static class Meaning implements Parcelable {
        /**
         * pos : adj.
         * meaning : ["个别的，特定的","显著的","琐碎的，详细的","个性特殊的，苛琐的"]
         */

        public String pos;
        public List<String> meaning;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.pos);
            dest.writeStringList(this.meaning);
        }

        public Meaning() {
        }

        protected Meaning(Parcel in) {
            this.pos = in.readString();
            this.meaning = in.createStringArrayList();
        }

        public static final Parcelable.Creator<Meaning> CREATOR = new Parcelable.Creator<Meaning>() {
            @Override
            public Meaning createFromParcel(Parcel source) {
                return new Meaning(source);
            }

            @Override
            public Meaning[] newArray(int size) {
                return new Meaning[size];
            }
        };
    }

    public static class Sentence {
        /**
         * id : 3
         * sentence : We music makes us rejoice, man in particular.
         * meaning : 我们音乐里使我们高兴，男子特别如此。
         * audio_url :
         * source : 信达雅
         */

        public int id;
        public String sentence;
        public String meaning;
        public String audio_url;
        public String source;
    }

    /**
     * In the sample, each entry covers one accent. The 美 entry fills us_voice, the 英 entry fills
     * voice, and the other voice field stays empty.
     */
    public static class Phonetic {
        /**
         * pos : 美
         * phone : pərˈtɪkjələr
         * us_phone :
         * voice :
         * us_voice : https://media.example/us_word.mp3
         */

        public String pos;
        public String phone;
        public String us_phone;
        public String voice;
        public String us_voice;
    }
}
