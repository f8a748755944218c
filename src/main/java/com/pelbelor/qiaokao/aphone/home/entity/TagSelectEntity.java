/*
 * A home-filter tag that can be parcelled between screens. id, name and checked are written and
 * read back in that order, and the two sides must change together.
 */
package com.pelbelor.qiaokao.aphone.home.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A difficulty tag offered in the home filter.
 */
public class TagSelectEntity implements Parcelable {

    public int id;
    public String name;
    public boolean checked;

    protected TagSelectEntity(Parcel in) {
        id = in.readInt();
        name = in.readString();
        // checked is written as 1 or 0, and any non-zero byte reads back as true.
        checked = in.readByte() != 0;
    }

    public static final Creator<TagSelectEntity> CREATOR = new Creator<TagSelectEntity>() {
        @Override
        public TagSelectEntity createFromParcel(Parcel in) {
            return new TagSelectEntity(in);
        }

        @Override
        public TagSelectEntity[] newArray(int size) {
            return new TagSelectEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeByte((byte) (checked ? 1 : 0));
    }
}
