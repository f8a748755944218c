/*
 * Holds a checked SMS code together with its user id and passes both between screens as a
 * Parcelable.
 */
package com.pelbelor.qiaokao.aphone.person.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A checked SMS code and the id of the user it belongs to.
 */
public class RspCodeValidate implements Parcelable {
    public String code;
    public int uid;

    public RspCodeValidate() {
    }

    /**
     * Reads code and then uid, the same order in which writeToParcel writes them.
     */
    protected RspCodeValidate(Parcel in) {
        code = in.readString();
        uid = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(code);
        dest.writeInt(uid);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<RspCodeValidate> CREATOR = new Creator<RspCodeValidate>() {
        @Override
        public RspCodeValidate createFromParcel(Parcel in) {
            return new RspCodeValidate(in);
        }

        @Override
        public RspCodeValidate[] newArray(int size) {
            return new RspCodeValidate[size];
        }
    };
}
