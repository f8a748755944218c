/*
 * A Parcelable pair of a type and a record id, built with chained setters so it can be passed
 * between Android components. writeToParcel and the Parcel constructor must handle the two ints in
 * the same order, type first and then record_id.
 */
package com.pelbelor.qiaokao.aphone.me.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 跳转标签
 */
public class SkipLabel implements Parcelable {

    public int type;

    public int record_id;

    /**
     * Both setters return this, so a label can be built in one chain, e.g. new
     * SkipLabel().setType(1).setRecord_id(5).
     */
    public SkipLabel setType(int type) {
        this.type = type;
        return this;
    }

    public SkipLabel setRecord_id(int record_id) {
        this.record_id = record_id;
        return this;
    }

    public SkipLabel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.type);
        dest.writeInt(this.record_id);
    }

    protected SkipLabel(Parcel in) {
        this.type = in.readInt();
        this.record_id = in.readInt();
    }

    /**
     * Android looks up this static CREATOR to rebuild a SkipLabel through the Parcel constructor.
     */
    public static final Creator<SkipLabel> CREATOR = new Creator<SkipLabel>() {
        @Override
        public SkipLabel createFromParcel(Parcel source) {
            return new SkipLabel(source);
        }

        @Override
        public SkipLabel[] newArray(int size) {
            return new SkipLabel[size];
        }
    };
}
