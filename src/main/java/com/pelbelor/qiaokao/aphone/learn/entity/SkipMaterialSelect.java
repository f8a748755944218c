/*
 * Parcelable wrapper around one int type, so it can be written to and rebuilt from an Android
 * Parcel.
 */
package com.pelbelor.qiaokao.aphone.learn.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class SkipMaterialSelect implements Parcelable {

    public int type;
    /**
     * Named values for type; FROM_PRACTICE is 1 and FROM_LEARN is 2.
     */
    public static final int FROM_PRACTICE = 1;
    public static final int FROM_LEARN = 2;


    public SkipMaterialSelect(int type) {
        this.type = type;
    }

    /**
     * Leaves type at 0, which matches neither FROM_PRACTICE nor FROM_LEARN.
     */
    public SkipMaterialSelect() {
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The single int written here is what the Parcel constructor reads back, so the two must
        // change together.
        dest.writeInt(this.type);
    }

    protected SkipMaterialSelect(Parcel in) {
        this.type = in.readInt();
    }

    public static final Parcelable.Creator<SkipMaterialSelect> CREATOR = new Parcelable.Creator<SkipMaterialSelect>() {
        @Override
        public SkipMaterialSelect createFromParcel(Parcel source) {
            return new SkipMaterialSelect(source);
        }

        @Override
        public SkipMaterialSelect[] newArray(int size) {
            return new SkipMaterialSelect[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors, which fits since only an int is written.
        return 0;
    }
}
