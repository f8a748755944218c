/*
 * Combined image entry with a type number and an image address, Parcelable by writing the int then
 * the string and reading them back in that order through the Parcel constructor.
 */
package com.pelbelor.qiaokao.aphone.assistant.entity.rsp;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 题目或答案的拼合图片；type 1 为题目，2 为答案
 */
public class SubjectAndAnswerImage implements Parcelable {

    public int type;
    public String combine_image_url;

    public SubjectAndAnswerImage() {
    }

    /**
     * Reads type before combine_image_url, mirroring writeToParcel; swapping either side mixes up
     * the two values.
     */
    protected SubjectAndAnswerImage(Parcel in) {
        type = in.readInt();
        combine_image_url = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeString(combine_image_url);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SubjectAndAnswerImage> CREATOR = new Creator<SubjectAndAnswerImage>() {
        @Override
        public SubjectAndAnswerImage createFromParcel(Parcel in) {
            return new SubjectAndAnswerImage(in);
        }

        @Override
        public SubjectAndAnswerImage[] newArray(int size) {
            return new SubjectAndAnswerImage[size];
        }
    };
}
