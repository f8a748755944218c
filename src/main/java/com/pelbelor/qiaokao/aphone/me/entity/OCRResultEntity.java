/*
 * Holds the card number and secret read from a card photo and passes them on as a Parcelable.
 * car_number is written before sec_content and read back in the same order.
 */
package com.pelbelor.qiaokao.aphone.me.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Card number and secret read from a photo of a membership card.
 */
public class OCRResultEntity implements Parcelable {
    public String car_number;
    public String sec_content;

    public OCRResultEntity() {
    }

    protected OCRResultEntity(Parcel in) {
        // Both fields are Strings, so reading them in the wrong order would silently swap the
        // number and the secret.
        car_number = in.readString();
        sec_content = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(car_number);
        dest.writeString(sec_content);
    }

    @Override
    public int describeContents() {
        // 0: no file descriptors are written.
        return 0;
    }

    public static final Creator<OCRResultEntity> CREATOR = new Creator<OCRResultEntity>() {
        @Override
        public OCRResultEntity createFromParcel(Parcel in) {
            return new OCRResultEntity(in);
        }

        @Override
        public OCRResultEntity[] newArray(int size) {
            return new OCRResultEntity[size];
        }
    };
}
