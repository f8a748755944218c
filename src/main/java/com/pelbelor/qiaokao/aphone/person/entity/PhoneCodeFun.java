/*
 * Carries a phone number and the flags that say what an SMS code is requested for, passed between
 * screens as a Parcelable. The phone is written first, then each flag as one byte.
 */
package com.pelbelor.qiaokao.aphone.person.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What an SMS code is asked for: a new phone (updatePhoneFun), checking the old phone before a
 * change (changePhoneFun), else a forgotten password.
 */
public class PhoneCodeFun implements Parcelable {
    public String phone;
    public boolean updatePhoneFun;
    public boolean changePhoneFun;
    public boolean fromAccountSetting;
    public boolean audioGetCode;

    public PhoneCodeFun() {
    }

    /**
     * Reads fields in the exact order writeToParcel writes them; adding or reordering a field in
     * one place without the other shifts every later value. Any nonzero byte reads as true.
     */
    protected PhoneCodeFun(Parcel in) {
        phone = in.readString();
        updatePhoneFun = in.readByte() != 0;
        changePhoneFun = in.readByte() != 0;
        fromAccountSetting = in.readByte() != 0;
        audioGetCode = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(phone);
        dest.writeByte((byte) (updatePhoneFun ? 1 : 0));
        dest.writeByte((byte) (changePhoneFun ? 1 : 0));
        dest.writeByte((byte) (fromAccountSetting ? 1 : 0));
        dest.writeByte((byte) (audioGetCode ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android uses this creator to rebuild instances from a Parcel, such as Intent extras or a
     * Bundle.
     */
    public static final Creator<PhoneCodeFun> CREATOR = new Creator<PhoneCodeFun>() {
        @Override
        public PhoneCodeFun createFromParcel(Parcel in) {
            return new PhoneCodeFun(in);
        }

        @Override
        public PhoneCodeFun[] newArray(int size) {
            return new PhoneCodeFun[size];
        }
    };
}
