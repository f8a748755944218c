/*
 * Carries a recitation text (author, title and its lines) to another screen through a Parcel,
 * writing and reading the three fields in the same order.
 */
package com.pelbelor.qiaokao.aphone.learn.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * 需要跳转背诵的数据
 */
public class CnReciteSkipEntity implements Parcelable {

    public String author;
    public String title;
    public ArrayList<String> lines;

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Write order is author, title, lines; the Parcel constructor must read the same sequence.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.author);
        dest.writeString(this.title);
        // A null list is written as a null marker and comes back as null, not as an empty list.
        dest.writeStringList(this.lines);
    }

    public CnReciteSkipEntity() {
    }

    /**
     * Reads the fields in the order writeToParcel wrote them.
     */
    protected CnReciteSkipEntity(Parcel in) {
        this.author = in.readString();
        this.title = in.readString();
        this.lines = in.createStringArrayList();
    }

    public static final Creator<CnReciteSkipEntity> CREATOR = new Creator<CnReciteSkipEntity>() {
        @Override
        public CnReciteSkipEntity createFromParcel(Parcel source) {
            return new CnReciteSkipEntity(source);
        }

        @Override
        public CnReciteSkipEntity[] newArray(int size) {
            return new CnReciteSkipEntity[size];
        }
    };
}
