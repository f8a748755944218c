/*
 * A home-filter subject that can be passed between screens as a Parcelable. The Parcel constructor
 * and writeToParcel must handle type_id, name and checked in the same order, or the fields are
 * read back misaligned.
 */
package com.pelbelor.qiaokao.aphone.home.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A subject offered in the home filter.
 */
public class HomeCommonSelect implements Parcelable {

    public int type_id;
    public String name;
    public boolean checked;

    protected HomeCommonSelect(Parcel in) {
        type_id = in.readInt();
        name = in.readString();
        // checked travels as one byte, so any non-zero byte reads back as true.
        checked = in.readByte() != 0;
    }

    public static final Creator<HomeCommonSelect> CREATOR = new Creator<HomeCommonSelect>() {
        @Override
        public HomeCommonSelect createFromParcel(Parcel in) {
            return new HomeCommonSelect(in);
        }

        @Override
        public HomeCommonSelect[] newArray(int size) {
            return new HomeCommonSelect[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type_id);
        dest.writeString(name);
        dest.writeByte((byte) (checked ? 1 : 0));
    }
}
