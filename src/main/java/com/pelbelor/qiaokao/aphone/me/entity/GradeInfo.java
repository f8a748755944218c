/*
 * A grade that can be picked, along with its selection flag, passed between components as a
 * Parcelable. The fields are written in the order name, id, checked and read back in that same
 * order, with checked carried as a byte.
 */
package com.pelbelor.qiaokao.aphone.me.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A grade the user can pick.
 */
public class GradeInfo implements Parcelable {
    public String name;
    public int id;
    public boolean checked;

    public GradeInfo() {
    }

    /**
     * checked starts as false.
     */
    public GradeInfo(String name, int id) {
        this.name = name;
        this.id = id;
    }

    protected GradeInfo(Parcel in) {
        name = in.readString();
        id = in.readInt();
        // Any nonzero byte reads as true; writeToParcel writes only 1 or 0.
        checked = in.readByte() != 0;
    }

    public static final Creator<GradeInfo> CREATOR = new Creator<GradeInfo>() {
        @Override
        public GradeInfo createFromParcel(Parcel in) {
            return new GradeInfo(in);
        }

        @Override
        public GradeInfo[] newArray(int size) {
            return new GradeInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeInt(id);
        // The boolean is written as a byte, 1 or 0.
        dest.writeByte((byte) (checked ? 1 : 0));
    }
}
