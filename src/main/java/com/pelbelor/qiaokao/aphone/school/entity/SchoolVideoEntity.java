/*
 * Video record that also holds a list of catalog entries; it can be built empty through the public
 * constructor or rebuilt from a Parcel. writeToParcel and the protected constructor share one
 * field order, and the nested list is written as typed Parcelables between class_id and the
 * selection byte.
 */
package com.pelbelor.qiaokao.aphone.school.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class SchoolVideoEntity implements Parcelable {

    public int course_type;
    public long start_time;
    public long end_time;
    public String video_title;
    public String video_url;
    public int catalog_id;
    public int class_id;
    public boolean isSelected;
    public List<CourseCatelogEntity> course_catalog_list;

    /**
     * The no-argument constructor leaves course_catalog_list null and every other field at its
     * default.
     */
    public SchoolVideoEntity() {}

    protected SchoolVideoEntity(Parcel in) {
        course_type = in.readInt();
        start_time = in.readLong();
        end_time = in.readLong();
        video_title = in.readString();
        video_url = in.readString();
        catalog_id = in.readInt();
        class_id = in.readInt();
        // Each element is rebuilt with CourseCatelogEntity.CREATOR, so that class's own read order
        // applies inside the list.
        course_catalog_list = in.createTypedArrayList(CourseCatelogEntity.CREATOR);
        // The selection flag comes after the list, so the list must be fully consumed before this
        // byte is read.
        isSelected = in.readByte() != 0;
    }

    public static final Creator<SchoolVideoEntity> CREATOR = new Creator<SchoolVideoEntity>() {
        @Override
        public SchoolVideoEntity createFromParcel(Parcel in) {
            return new SchoolVideoEntity(in);
        }

        @Override
        public SchoolVideoEntity[] newArray(int size) {
            return new SchoolVideoEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(course_type);
        dest.writeLong(start_time);
        dest.writeLong(end_time);
        dest.writeString(video_title);
        dest.writeString(video_url);
        dest.writeInt(catalog_id);
        dest.writeInt(class_id);
        // Each element is flattened by its own writeToParcel, matching the typed read in the
        // constructor.
        dest.writeTypedList(course_catalog_list);
        dest.writeByte((byte) (isSelected ? 1 : 0));
    }
}
