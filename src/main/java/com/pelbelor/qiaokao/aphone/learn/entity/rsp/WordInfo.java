/*
 * Carries one word entry, with its audio, phonetics, image, meanings and several screen-state
 * flags, and can be passed through a Parcel. writeToParcel writes all seventeen fields in one
 * fixed sequence and the protected constructor reads them back in that same sequence. Booleans
 * travel as a single byte and meanings travel as a typed list. The nested Meaning class has its
 * own parcel pair, but the meanings field is typed and rebuilt with EngWordInfo.Meaning, not with
 * this nested class.
 */
package com.pelbelor.qiaokao.aphone.learn.entity.rsp;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class WordInfo implements Parcelable {

    public static final int SOURCE_DICTIONARY = 1;
    public static final int SOURCE_TEACHING_MATERIAL = 2;

    //重要声明的值
    public final static int STATE_KEY_IMPORTANT = 1;

    /**
     * Holds one of the SOURCE_ values above, 1 or 2, when set by the caller; a new instance starts
     * at 0.
     */
    public int source;
    public int word_id;
    public String word;
    public String uk_audio_url;
    public String us_audio_url;
    public String uk_phonics;
    public String us_phonics;
    public String image_url;
    //   0=不是重要内容   1=是重要内容
    public int if_important;
    /**
     * Element type comes from EngWordInfo, so reading it back needs EngWordInfo.Meaning.CREATOR,
     * as the parcel constructor uses.
     */
    public List<EngWordInfo.Meaning> meanings;
    public int record_id;
    public String img_url;

    /**
     * The fields from here down are parcelled too, so a checked or collected state set on one
     * screen survives being passed through a Parcel.
     */
    public int favorSource;
    public boolean checked;
    public String audio_url;
    //用于显示更换中文意思后在表格中显示
    public String changedMeaning;
    public boolean isCollection;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.source);
        dest.writeInt(this.word_id);
        dest.writeString(this.word);
        dest.writeString(this.uk_audio_url);
        dest.writeString(this.us_audio_url);
        dest.writeString(this.uk_phonics);
        dest.writeString(this.us_phonics);
        dest.writeString(this.image_url);
        dest.writeInt(this.if_important);
        // A null list round-trips as null through writeTypedList and createTypedArrayList.
        dest.writeTypedList(this.meanings);
        dest.writeInt(this.record_id);
        dest.writeString(this.img_url);
        dest.writeInt(this.favorSource);
        // Parcel has no boolean write here, so true becomes byte 1 and false byte 0; the reader
        // treats any nonzero byte as true.
        dest.writeByte(this.checked ? (byte) 1 : (byte) 0);
        dest.writeString(this.audio_url);
        dest.writeString(this.changedMeaning);
        dest.writeByte(this.isCollection ? (byte) 1 : (byte) 0);
    }

    public WordInfo() {
    }

    /**
     * Each read must line up with the write at the same position above; adding a field means
     * adding it at the same point in both methods.
     */
    protected WordInfo(Parcel in) {
        this.source = in.readInt();
        this.word_id = in.readInt();
        this.word = in.readString();
        this.uk_audio_url = in.readString();
        this.us_audio_url = in.readString();
        this.uk_phonics = in.readString();
        this.us_phonics = in.readString();
        this.image_url = in.readString();
        this.if_important = in.readInt();
        this.meanings = in.createTypedArrayList(EngWordInfo.Meaning.CREATOR);
        this.record_id = in.readInt();
        this.img_url = in.readString();
        this.favorSource = in.readInt();
        this.checked = in.readByte() != 0;
        this.audio_url = in.readString();
        this.changedMeaning = in.readString();
        this.isCollection = in.readByte() != 0;
    }

    public static final Creator<WordInfo> CREATOR = new Creator<WordInfo>() {
        @Override
        public WordInfo createFromParcel(Parcel source) {
            return new WordInfo(source);
        }

        @Override
        public WordInfo[] newArray(int size) {
            return new WordInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Part of speech plus its list of meaning strings, parcelled as a string followed by a string
     * list.
     */
    public static class Meaning implements Parcelable {
        public String pos;
        public List<String> meaning;

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.pos);
            dest.writeStringList(this.meaning);
        }

        public Meaning() {
        }

        protected Meaning(Parcel in) {
            this.pos = in.readString();
            // Returns null when a null list was written, so callers should not assume a list is
            // present.
            this.meaning = in.createStringArrayList();
        }

        public static final Creator<Meaning> CREATOR = new Creator<Meaning>() {
            @Override
            public Meaning createFromParcel(Parcel source) {
                return new Meaning(source);
            }

            @Override
            public Meaning[] newArray(int size) {
                return new Meaning[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }
    }

}
