/*
 * Public-field catalog record that can travel through an Android Parcel: writeToParcel writes its
 * fields in a fixed order, and the protected constructor, reached through CREATOR, reads them back
 * in that same order.
 */
package com.pelbelor.qiaokao.aphone.school.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class CourseCatelogEntity implements Parcelable {

    public int id;
    public String name;
    public int sort;
    public int catalog_id;
    public int audio_id;
    public String audio_url;
    public int content_type;
    public long start_time;
    public long end_time;
    public int video_id;
    public String video_url;
    public int study_ind;
    public int live_no;
    public boolean isSelected;

    /**
     * Reads must match writeToParcel exactly in order and type; swapping two int reads would not
     * fail but would silently put values into the wrong fields.
     */
    protected CourseCatelogEntity(Parcel in) {
        audio_id = in.readInt();
        audio_url = in.readString();
        content_type = in.readInt();
        // start_time and end_time are longs, and reading either with readInt would shift every
        // later value.
        start_time = in.readLong();
        end_time = in.readLong();
        id = in.readInt();
        name = in.readString();
        live_no = in.readInt();
        sort = in.readInt();
        catalog_id = in.readInt();
        video_id = in.readInt();
        video_url = in.readString();
        study_ind = in.readInt();
        // The boolean travels as one byte, 1 for true and 0 for false, and any nonzero byte reads
        // back as true.
        isSelected = in.readByte() != 0;
    }

    /**
     * Android finds this static field by the name CREATOR when rebuilding instances, including
     * list elements read with createTypedArrayList.
     */
    public static final Creator<CourseCatelogEntity> CREATOR = new Creator<CourseCatelogEntity>() {
        @Override
        public CourseCatelogEntity createFromParcel(Parcel in) {
            return new CourseCatelogEntity(in);
        }

        @Override
        public CourseCatelogEntity[] newArray(int size) {
            return new CourseCatelogEntity[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are carried, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(audio_id);
        dest.writeString(audio_url);
        dest.writeInt(content_type);
        dest.writeLong(start_time);
        dest.writeLong(end_time);
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeInt(live_no);
        dest.writeInt(sort);
        dest.writeInt(catalog_id);
        dest.writeInt(video_id);
        dest.writeString(video_url);
        dest.writeInt(study_ind);
        dest.writeByte((byte) (isSelected ? 1 : 0));
    }
}
