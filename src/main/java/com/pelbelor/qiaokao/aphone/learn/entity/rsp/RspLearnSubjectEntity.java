/*
 * Describes one grade, subject and textbook choice, made Parcelable so it can travel between
 * Android components. if_user_selection equal to TYPE_USER_SELECTION (1) marks the entry the user
 * picked. writeToParcel and the Parcel constructor use one shared field order, ending with period,
 * banner_id and the long resource_id.
 */
package com.pelbelor.qiaokao.aphone.learn.entity.rsp;

import android.os.Parcel;
import android.os.Parcelable;

public class RspLearnSubjectEntity implements Parcelable {

    public static final int TYPE_USER_SELECTION = 1;//用户选择的

    /**
     * book_id : 6
     * book_name : 高中数学必修一
     * grade_id : 3
     * grade_name : 高一
     * if_user_selection : 1
     * subject_id : 3
     * subject_name : 数学
     * version_id : 2
     * version_name : 人教版
     */

    public int book_id;
    public String book_name;
    public int grade_id;
    public String grade_name;
    public int if_user_selection;
    public int subject_id;
    public String subject_name;
    public int version_id;
    public String version_name;
    public int period;
    //用于后台接口 作为判断使用
    public int banner_id;//绝对定位图片（目前主要 位于侧边栏）
    public long resource_id; //知识图谱、目录等使用

    public RspLearnSubjectEntity() {
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.book_id);
        dest.writeString(this.book_name);
        dest.writeInt(this.grade_id);
        dest.writeString(this.grade_name);
        dest.writeInt(this.if_user_selection);
        dest.writeInt(this.subject_id);
        dest.writeString(this.subject_name);
        dest.writeInt(this.version_id);
        dest.writeString(this.version_name);
        dest.writeInt(this.period);
        dest.writeInt(this.banner_id);
        // resource_id is the only long and is paired with readLong below; a width mismatch would
        // shift any field added after it.
        dest.writeLong(this.resource_id);
    }

    /**
     * Reads in the write order. Many neighbouring fields are ints, such as grade_id,
     * if_user_selection and subject_id, so a swap in either method goes unnoticed and silently
     * moves values between them.
     */
    protected RspLearnSubjectEntity(Parcel in) {
        this.book_id = in.readInt();
        this.book_name = in.readString();
        this.grade_id = in.readInt();
        this.grade_name = in.readString();
        this.if_user_selection = in.readInt();
        this.subject_id = in.readInt();
        this.subject_name = in.readString();
        this.version_id = in.readInt();
        this.version_name = in.readString();
        this.period = in.readInt();
        this.banner_id = in.readInt();
        this.resource_id = in.readLong();
    }

    public static final Parcelable.Creator<RspLearnSubjectEntity> CREATOR = new Parcelable.Creator<RspLearnSubjectEntity>() {
        @Override
        public RspLearnSubjectEntity createFromParcel(Parcel source) {
            return new RspLearnSubjectEntity(source);
        }

        @Override
        public RspLearnSubjectEntity[] newArray(int size) {
            return new RspLearnSubjectEntity[size];
        }
    };
}
