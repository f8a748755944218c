/*
 * Holds the user's chosen filter for one subject (school, textbook version, book, grade, term,
 * province, year and type) and extends BaseReqEntity, so it serves both as response data and as a
 * request body. PaperViewModel.normalizeCondition sets grade_id and, when term is negative, a term
 * derived from the current month. The object parcels the base part first and then its own fields
 * in alphabetical order, and the Parcel constructor mirrors that order.
 */
package com.pelbelor.qiaokao.aphone.practice.entity.rsp;

import android.os.Parcel;
import android.os.Parcelable;

import com.pelbelor.qiaokao.aphone.common.entity.BaseReqEntity;

public class UserCondition extends BaseReqEntity implements Parcelable {
    public String book_name;
    public int school_id;

    public int child_type;
    public int version_id;
    public int book_id;
    public int grade_id;
    // -1 means the term is not set yet
    public int term = -1;
    public String province_code;
    public String province_name;
    public String school_name;
    public String version_name;
    public int subject_id;
    public int type;

    //年份
    public String year;


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // super.writeToParcel must stay first because the Parcel constructor calls super(in)
        // before its own reads.
        super.writeToParcel(dest, flags);
        dest.writeInt(this.book_id);
        dest.writeString(this.book_name);
        dest.writeInt(this.child_type);
        dest.writeInt(this.grade_id);
        dest.writeString(this.province_code);
        dest.writeString(this.province_name);
        dest.writeInt(this.school_id);
        dest.writeString(this.school_name);
        dest.writeInt(this.subject_id);
        dest.writeInt(this.term);
        dest.writeInt(this.type);
        dest.writeInt(this.version_id);
        dest.writeString(this.version_name);
        dest.writeString(this.year);
    }

    public UserCondition() {
    }

    protected UserCondition(Parcel in) {
        super(in);
        this.book_id = in.readInt();
        this.book_name = in.readString();
        this.child_type = in.readInt();
        this.grade_id = in.readInt();
        this.province_code = in.readString();
        this.province_name = in.readString();
        this.school_id = in.readInt();
        this.school_name = in.readString();
        this.subject_id = in.readInt();
        // term is read back exactly as written, so a parceled -1 still marks an unset term.
        this.term = in.readInt();
        this.type = in.readInt();
        this.version_id = in.readInt();
        this.version_name = in.readString();
        this.year = in.readString();
    }

    public static final Creator<UserCondition> CREATOR = new Creator<UserCondition>() {
        @Override
        public UserCondition createFromParcel(Parcel source) {
            return new UserCondition(source);
        }

        @Override
        public UserCondition[] newArray(int size) {
            return new UserCondition[size];
        }
    };
}
