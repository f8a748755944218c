/*
 * Pairs a subject code with its display name and makes the pair Parcelable so it can be passed
 * between Android components. writeToParcel writes the int and then the string, and the Parcel
 * constructor reads them back in that same order for CREATOR.
 */
package com.pelbelor.qiaokao.aphone.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * comment :学科对象
 */

public class SubjectEntity implements Parcelable {

    /**
     * There is no no-arg constructor, so an instance is built either from both values or from a
     * Parcel.
     */
    public SubjectEntity(int subject, String subject_name) {
        this.subject = subject;
        this.subject_name = subject_name;
    }

    /** subject, 2语文 3 数学 4 英语*/
    public int subject;

    /** subject_name, */
    public String subject_name;

    protected SubjectEntity(Parcel in) {
        subject = in.readInt();
        subject_name = in.readString();
    }

    public static final Creator<SubjectEntity> CREATOR = new Creator<SubjectEntity>() {
        @Override
        public SubjectEntity createFromParcel(Parcel in) {
            return new SubjectEntity(in);
        }

        @Override
        public SubjectEntity[] newArray(int size) {
            return new SubjectEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(subject);
        dest.writeString(subject_name);
    }
}
