/*
 * Pairs an id with a display name as a Parcelable. The id is written and read first, then the
 * name.
 */
package com.pelbelor.qiaokao.aphone.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class ComFilterEntity implements Parcelable {
    public int id;
    public String name;

    /**
     * Callers must give both values. The only other constructor is the Parcel one used by CREATOR.
     */
    public ComFilterEntity(int id, String name) {
        this.id = id;
        this.name = name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.name);
    }

    protected ComFilterEntity(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
    }

    /**
     * Rebuilds instances from a Parcel for Android's Parcelable machinery.
     */
    public static final Creator<ComFilterEntity> CREATOR = new Creator<ComFilterEntity>() {
        @Override
        public ComFilterEntity createFromParcel(Parcel source) {
            return new ComFilterEntity(source);
        }

        @Override
        public ComFilterEntity[] newArray(int size) {
            return new ComFilterEntity[size];
        }
    };
}
