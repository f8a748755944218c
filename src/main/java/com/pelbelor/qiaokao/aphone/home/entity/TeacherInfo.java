/*
 * Teacher data for the live room's teacher dialog, passed between components as a Parcelable.
 * Eight fields, three strings and five ints, are written by writeToParcel and read back by the
 * Parcel constructor in one fixed order. A new field must be added at the same place in both
 * methods.
 */
package com.pelbelor.qiaokao.aphone.home.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The live room's teacher as the teacher-info dialog shows it; status 1 = followed.
 */
public class TeacherInfo implements Parcelable {

    public int teacher_uid;
    public String teacher_name;
    public String teacher_avatar_url;
    public String teacher_sign;
    public int status;
    public int video_count;
    public int attention_count;
    public int praise_count;

    /**
     * Leaves every field at its default, 0 or null, for callers that set the public fields one by
     * one.
     */
    public TeacherInfo() {
    }

    /**
     * The read order must match writeToParcel exactly, since a Parcel carries no field names.
     */
    protected TeacherInfo(Parcel in) {
        teacher_uid = in.readInt();
        teacher_name = in.readString();
        teacher_avatar_url = in.readString();
        teacher_sign = in.readString();
        status = in.readInt();
        video_count = in.readInt();
        attention_count = in.readInt();
        praise_count = in.readInt();
    }

    public static final Creator<TeacherInfo> CREATOR = new Creator<TeacherInfo>() {
        @Override
        public TeacherInfo createFromParcel(Parcel in) {
            return new TeacherInfo(in);
        }

        @Override
        public TeacherInfo[] newArray(int size) {
            return new TeacherInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(teacher_uid);
        dest.writeString(teacher_name);
        dest.writeString(teacher_avatar_url);
        dest.writeString(teacher_sign);
        dest.writeInt(status);
        dest.writeInt(video_count);
        dest.writeInt(attention_count);
        dest.writeInt(praise_count);
    }
}
