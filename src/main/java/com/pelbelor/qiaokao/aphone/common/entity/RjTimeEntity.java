/*
 * Holds one term period as five ints (begin and end time, id, term type and year) and makes it
 * Parcelable so it can travel in Intents or Bundles. writeToParcel and the Parcel constructor
 * handle the fields in the same order, and CREATOR relies on that to rebuild the object.
 */
package com.pelbelor.qiaokao.aphone.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 人教版时间对象
 */
public class RjTimeEntity implements Parcelable {

    public int begin_time;
    public int end_time;
    public int id;
    public int term_type;
    public int year;

    public RjTimeEntity() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.begin_time);
        dest.writeInt(this.end_time);
        dest.writeInt(this.id);
        dest.writeInt(this.term_type);
        dest.writeInt(this.year);
    }

    /**
     * All five fields are ints, so a mismatch in read order against writeToParcel would not fail.
     * It would silently swap values between fields.
     */
    protected RjTimeEntity(Parcel in) {
        this.begin_time = in.readInt();
        this.end_time = in.readInt();
        this.id = in.readInt();
        this.term_type = in.readInt();
        this.year = in.readInt();
    }

    public static final Parcelable.Creator<RjTimeEntity> CREATOR = new Parcelable.Creator<RjTimeEntity>() {
        @Override
        public RjTimeEntity createFromParcel(Parcel source) {
            return new RjTimeEntity(source);
        }

        @Override
        public RjTimeEntity[] newArray(int size) {
            return new RjTimeEntity[size];
        }
    };
}
