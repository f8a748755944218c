/*
 * One word of timed text with its cue times and bounding box. writeToParcel writes word_sequence,
 * word_text and six ints, and the Parcel constructor reads them in that exact order. CREATOR
 * exposes that constructor to the framework and to LrcSectionsEntity when it rebuilds its word
 * list.
 */
package com.pelbelor.qiaokao.aphone.learn.entity.abctime;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class LrcWordEntity implements Parcelable, Serializable {

    public int page_number; //这页的页码

    public int word_sequence;
    public String word_text;
    public int cue_start_ms;
    public int cue_end_ms;
    public int boundingbox_top;
    public int boundingbox_left;
    public int boundingbox_width;
    public int boundingbox_height;


    public LrcWordEntity() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Seven ints and one string, in this order; a Parcel keeps no names, so writing left before
     * top while reading top first would give top the left value.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.word_sequence);
        dest.writeString(this.word_text);
        dest.writeInt(this.cue_start_ms);
        dest.writeInt(this.cue_end_ms);
        dest.writeInt(this.boundingbox_top);
        dest.writeInt(this.boundingbox_left);
        dest.writeInt(this.boundingbox_width);
        dest.writeInt(this.boundingbox_height);
    }

    protected LrcWordEntity(Parcel in) {
        this.word_sequence = in.readInt();
        this.word_text = in.readString();
        this.cue_start_ms = in.readInt();
        this.cue_end_ms = in.readInt();
        this.boundingbox_top = in.readInt();
        this.boundingbox_left = in.readInt();
        this.boundingbox_width = in.readInt();
        this.boundingbox_height = in.readInt();
    }

    /**
     * newArray returns an array of the requested size with every slot null.
     */
    public static final Creator<LrcWordEntity> CREATOR = new Creator<LrcWordEntity>() {
        @Override
        public LrcWordEntity createFromParcel(Parcel source) {
            return new LrcWordEntity(source);
        }

        @Override
        public LrcWordEntity[] newArray(int size) {
            return new LrcWordEntity[size];
        }
    };
}
