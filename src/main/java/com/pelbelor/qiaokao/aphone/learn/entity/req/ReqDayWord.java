/*
 * Request holder sent by both the Chinese and the English day-word view models, and Parcelable so
 * it can be passed between screens in a Bundle or Intent. Writing and reading use the same field
 * order: book id, word, then character.
 */
package com.pelbelor.qiaokao.aphone.learn.entity.req;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Asks for the word of the day of a book; word, once set, names the word shown last.
 */
public class ReqDayWord implements Parcelable {
    public int book_id;
    public String word;
    public String character;

    public ReqDayWord(int book_id) {
        this.book_id = book_id;
    }

    public void setWord(String word) {
        this.word = word;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order here must match the Parcel constructor below; swapping the two writeString calls
     * would silently swap word and character on the receiving side.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.book_id);
        dest.writeString(this.word);
        dest.writeString(this.character);
    }

    protected ReqDayWord(Parcel in) {
        this.book_id = in.readInt();
        this.word = in.readString();
        this.character = in.readString();
    }

    public static final Parcelable.Creator<ReqDayWord> CREATOR = new Parcelable.Creator<ReqDayWord>() {
        @Override
        public ReqDayWord createFromParcel(Parcel source) {
            return new ReqDayWord(source);
        }

        @Override
        public ReqDayWord[] newArray(int size) {
            return new ReqDayWord[size];
        }
    };
}
