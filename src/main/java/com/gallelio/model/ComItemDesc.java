/*
 * Parcels one choice as its id and then its text; the Parcel constructor, reached through CREATOR,
 * reads them back in that order.
 */
package com.gallelio.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One choice of a CommonBottomDialog: its id and the text shown.
 */
public class ComItemDesc implements Parcelable {
    /**
     * Compared with ComDialogEntity.checkId to tell which choice is checked.
     */
    public int id;
    public String desc;

    public ComItemDesc(int id, String desc) {
        this.id = id;
        this.desc = desc;
    }

    protected ComItemDesc(Parcel in) {
        // Must mirror writeToParcel, the int first and then the string; reading in another order
        // misreads the parcel.
        id = in.readInt();
        desc = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(desc);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ComItemDesc> CREATOR = new Creator<ComItemDesc>() {
        @Override
        public ComItemDesc createFromParcel(Parcel in) {
            return new ComItemDesc(in);
        }

        @Override
        public ComItemDesc[] newArray(int size) {
            return new ComItemDesc[size];
        }
    };
}
