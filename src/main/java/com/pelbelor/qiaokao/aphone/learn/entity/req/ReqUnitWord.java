/*
 * Request holder for one catalog unit's word list, and Parcelable so it can be handed from screen
 * to screen. The no-argument constructor leaves every field at its default, 0 or null, for the
 * caller to fill in. Parceling writes and reads catalog_id, bookId, subjectId, then title.
 */
package com.pelbelor.qiaokao.aphone.learn.entity.req;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Asks for the words of one catalog unit; title, book and subject go on to the dictation screens.
 */
public class ReqUnitWord implements Parcelable {
    public int catalog_id;
    public int bookId;
    public int subjectId;
    public String title;

    public ReqUnitWord() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This writes three ints and then one string, and the Parcel constructor reads them back in
     * exactly this order. A new field needs the same slot in both places, or every later value
     * shifts.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.catalog_id);
        dest.writeInt(this.bookId);
        dest.writeInt(this.subjectId);
        dest.writeString(this.title);
    }

    protected ReqUnitWord(Parcel in) {
        this.catalog_id = in.readInt();
        this.bookId = in.readInt();
        this.subjectId = in.readInt();
        this.title = in.readString();
    }

    public static final Parcelable.Creator<ReqUnitWord> CREATOR = new Parcelable.Creator<ReqUnitWord>() {
        @Override
        public ReqUnitWord createFromParcel(Parcel source) {
            return new ReqUnitWord(source);
        }

        @Override
        public ReqUnitWord[] newArray(int size) {
            return new ReqUnitWord[size];
        }
    };
}
