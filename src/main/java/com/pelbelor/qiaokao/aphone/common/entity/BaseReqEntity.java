/*
 * A base class for request parameters, holding an operation path and paging values, which can be
 * written to and read from a Parcel. Subclasses write through writeToParcel and rebuild through
 * the protected Parcel constructor. The two must keep the same field order.
 */
package com.pelbelor.qiaokao.aphone.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Base of request parameter objects: the operation path and the page wanted.
 */
public class BaseReqEntity implements Parcelable {
    public String op_path;
    public int page_no;
    public int page_size;

    public BaseReqEntity() {
    }

    /**
     * Reads in exactly the order writeToParcel writes: the string, then page_no, then page_size;
     * changing one without the other shifts every value that follows.
     */
    protected BaseReqEntity(Parcel in) {
        op_path = in.readString();
        page_no = in.readInt();
        page_size = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(op_path);
        dest.writeInt(page_no);
        dest.writeInt(page_size);
    }

    @Override
    public int describeContents() {
        // Zero means the parcel carries no file descriptors.
        return 0;
    }
}
