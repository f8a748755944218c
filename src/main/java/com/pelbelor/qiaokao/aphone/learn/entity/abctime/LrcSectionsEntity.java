/*
 * One section of a timed-text page, both Parcelable and Serializable. writeToParcel writes the
 * sequence, text, audio file name and word list. The Parcel constructor reads them in the same
 * order and uses LrcWordEntity.CREATOR for the words, so a page, its sections and their words all
 * rebuild in one pass.
 */
package com.pelbelor.qiaokao.aphone.learn.entity.abctime;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

public class LrcSectionsEntity implements Parcelable, Serializable {

    public int section_sequence; //这段的编号
    public String text; //段文本
    public String audio_filename; //本段音频名称

    public List<LrcWordEntity> words;

    public LrcSectionsEntity() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.section_sequence);
        dest.writeString(this.text);
        dest.writeString(this.audio_filename);
        dest.writeTypedList(this.words);
    }

    /**
     * Reads by position only, so swapping text and audio_filename in one method but not the other
     * would swap their values silently.
     */
    protected LrcSectionsEntity(Parcel in) {
        this.section_sequence = in.readInt();
        this.text = in.readString();
        this.audio_filename = in.readString();
        this.words = in.createTypedArrayList(LrcWordEntity.CREATOR);
    }

    public static final Creator<LrcSectionsEntity> CREATOR = new Creator<LrcSectionsEntity>() {
        @Override
        public LrcSectionsEntity createFromParcel(Parcel source) {
            return new LrcSectionsEntity(source);
        }

        @Override
        public LrcSectionsEntity[] newArray(int size) {
            return new LrcSectionsEntity[size];
        }
    };
}
