/*
 * Subject number and name that can travel in a Bundle: writeToParcel puts the int then the string,
 * and CREATOR rebuilds the object through the Parcel constructor, which reads them back in the
 * same order.
 */
package com.pelbelor.qiaokao.aphone.assistant.entity.rsp;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 学科 (handed to MathFragment as a Parcelable argument)
 */
public class RspSubject implements Parcelable {
    public int subject;
    public String subject_name;

    public RspSubject() {
    }

    /**
     * The order must match writeToParcel further down; keep both in step when adding a field.
     */
    protected RspSubject(Parcel in) {
        subject = in.readInt();
        subject_name = in.readString();
    }

    public static final Creator<RspSubject> CREATOR = new Creator<RspSubject>() {
        @Override
        public RspSubject createFromParcel(Parcel in) {
            return new RspSubject(in);
        }

        @Override
        public RspSubject[] newArray(int size) {
            return new RspSubject[size];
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
