/*
 * Carries the path of a question photo between components as a Parcelable; the one string is
 * written and read back in the same slot.
 */
package com.pelbelor.qiaokao.aphone.assistant.entity.req;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 待识别的题目照片
 */
public class ImageAnalysis implements Parcelable {

    public String imagePath;

    public ImageAnalysis() {
    }

    protected ImageAnalysis(Parcel in) {
        imagePath = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(imagePath);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android uses this static creator to rebuild the object from a Parcel, including when the
     * path is null.
     */
    public static final Creator<ImageAnalysis> CREATOR = new Creator<ImageAnalysis>() {
        @Override
        public ImageAnalysis createFromParcel(Parcel in) {
            return new ImageAnalysis(in);
        }

        @Override
        public ImageAnalysis[] newArray(int size) {
            return new ImageAnalysis[size];
        }
    };
}
