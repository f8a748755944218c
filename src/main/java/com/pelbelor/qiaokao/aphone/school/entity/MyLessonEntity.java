/*
 * Public-field lesson record that crosses Android Parcel boundaries: writeToParcel flattens it,
 * and CREATOR rebuilds it through the protected constructor. Both sides must list the fields in
 * the same order and with matching read and write types, or values land in the wrong fields.
 */
package com.pelbelor.qiaokao.aphone.school.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class MyLessonEntity implements Parcelable {

    public int class_id;
    public int class_lesson_id;
    public String class_name;
    public int course_catalog_id;
    public int course_id;
    public int course_num;
    public long end_time;
    public String name;
    public long start_time;
    public int student_num;
    public int live_no;
    public int content_type;
    public int audio_id;
    public String audio_url;
    public int video_id;
    public String video_url;

    /**
     * The read order differs from the field declarations, for example name is read before
     * class_name, because it follows writeToParcel; moving either of those lines on one side only
     * would swap the two strings.
     */
    protected MyLessonEntity(Parcel in) {
        class_id = in.readInt();
        class_lesson_id = in.readInt();
        course_catalog_id = in.readInt();
        course_id = in.readInt();
        course_num = in.readInt();
        // end_time and start_time are read as longs; a readInt here would misalign every later
        // read.
        end_time = in.readLong();
        name = in.readString();
        class_name = in.readString();
        start_time = in.readLong();
        student_num = in.readInt();
        live_no = in.readInt();
        content_type = in.readInt();
        audio_id = in.readInt();
        audio_url = in.readString();
        video_id = in.readInt();
        video_url = in.readString();
    }

    /**
     * Android looks up this static field by the name CREATOR when it rebuilds a MyLessonEntity
     * from a Parcel.
     */
    public static final Creator<MyLessonEntity> CREATOR = new Creator<MyLessonEntity>() {
        @Override
        public MyLessonEntity createFromParcel(Parcel in) {
            return new MyLessonEntity(in);
        }

        @Override
        public MyLessonEntity[] newArray(int size) {
            return new MyLessonEntity[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are carried, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each write here is paired with the read at the same position in the protected
        // constructor.
        dest.writeInt(class_id);
        dest.writeInt(class_lesson_id);
        dest.writeInt(course_catalog_id);
        dest.writeInt(course_id);
        dest.writeInt(course_num);
        dest.writeLong(end_time);
        dest.writeString(name);
        dest.writeString(class_name);
        dest.writeLong(start_time);
        dest.writeInt(student_num);
        dest.writeInt(live_no);
        dest.writeInt(content_type);
        dest.writeInt(audio_id);
        dest.writeString(audio_url);
        dest.writeInt(video_id);
        dest.writeString(video_url);
    }
}
