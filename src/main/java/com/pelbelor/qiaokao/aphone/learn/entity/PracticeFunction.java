/*
 * Passes a practice function (practice id, function id and source) between components through a
 * Parcel, writing and reading its three ints in the same order.
 */
package com.pelbelor.qiaokao.aphone.learn.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 去练习功能实体
 */

public class PracticeFunction implements Parcelable{
    /**
     * 练习id
     */
    public int practice_id;

    /**
     * 功能id
     */
    public int id;

    /**
     * 功能来源
     */
    public int source;


    public PracticeFunction() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Write order is practice_id, id, source.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.practice_id);
        dest.writeInt(this.id);
        dest.writeInt(this.source);
    }

    /**
     * Reads the three ints in the order writeToParcel wrote them; swapping any two would mix up
     * the ids.
     */
    protected PracticeFunction(Parcel in) {
        this.practice_id = in.readInt();
        this.id = in.readInt();
        this.source = in.readInt();
    }

    /**
     * Used by the platform to rebuild PracticeFunction objects and arrays from a Parcel.
     */
    public static final Creator<PracticeFunction> CREATOR = new Creator<PracticeFunction>() {
        @Override
        public PracticeFunction createFromParcel(Parcel source) {
            return new PracticeFunction(source);
        }

        @Override
        public PracticeFunction[] newArray(int size) {
            return new PracticeFunction[size];
        }
    };
}
