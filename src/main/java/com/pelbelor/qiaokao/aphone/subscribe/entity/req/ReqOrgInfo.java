/*
 * Carries an organization id and the page wanted, and packs itself into a Parcel so it can be
 * passed between Android components.
 */
package com.pelbelor.qiaokao.aphone.subscribe.entity.req;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An organization (id) and the page of its content wanted.
 */
public class ReqOrgInfo implements Parcelable {

    public int id;
    public int page_no;
    public int page_size;

    public ReqOrgInfo() {
    }

    /**
     * Leaves page_no and page_size at 0.
     */
    public ReqOrgInfo(int id) {
        this.id = id;
    }

    /**
     * Reads id, page_no and page_size in the order writeToParcel writes them. Changing one order
     * without the other would swap the fields.
     */
    protected ReqOrgInfo(Parcel in) {
        id = in.readInt();
        page_no = in.readInt();
        page_size = in.readInt();
    }

    public static final Creator<ReqOrgInfo> CREATOR = new Creator<ReqOrgInfo>() {
        @Override
        public ReqOrgInfo createFromParcel(Parcel in) {
            return new ReqOrgInfo(in);
        }

        @Override
        public ReqOrgInfo[] newArray(int size) {
            return new ReqOrgInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(page_no);
        dest.writeInt(page_size);
    }
}
