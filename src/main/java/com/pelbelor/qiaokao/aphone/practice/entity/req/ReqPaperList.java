/*
 * Paper-list request parameters that extend BaseReqEntity and travel as a Parcelable:
 * writeToParcel writes the base part first and then eight own fields, and the Parcel constructor
 * reads them back in the same sequence.
 */
package com.pelbelor.qiaokao.aphone.practice.entity.req;

import android.os.Parcel;
import android.os.Parcelable;

import com.pelbelor.qiaokao.aphone.common.entity.BaseReqEntity;

public class ReqPaperList extends BaseReqEntity {
    public int subject_id;
    public int child_type;//二级类型
    public int type;
    public int year;
    public String province_code;
    public int school_id;
    public int term;
    public int book_id;

    public ReqPaperList() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The base part goes first because the protected constructor calls super(in) before its
        // own reads; skipping it would shift every later read.
        super.writeToParcel(dest, flags);
        // This order (subject_id, type, child_type, province_code, school_id, year, term, book_id)
        // differs from declaration order and must match the reads below one for one.
        dest.writeInt(this.subject_id);
        dest.writeInt(this.type);
        dest.writeInt(this.child_type);
        dest.writeString(this.province_code);
        dest.writeInt(this.school_id);
        dest.writeInt(this.year);
        dest.writeInt(this.term);
        dest.writeInt(this.book_id);
    }

    protected ReqPaperList(Parcel in) {
        super(in);
        this.subject_id = in.readInt();
        this.type = in.readInt();
        this.child_type = in.readInt();
        this.province_code = in.readString();
        this.school_id = in.readInt();
        this.year = in.readInt();
        this.term = in.readInt();
        this.book_id = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<ReqPaperList> CREATOR = new Parcelable.Creator<ReqPaperList>() {
        @Override
        public ReqPaperList createFromParcel(Parcel source) {
            return new ReqPaperList(source);
        }

        @Override
        public ReqPaperList[] newArray(int size) {
            return new ReqPaperList[size];
        }
    };
}
