/*
 * Holds a courseware id and two URLs as a Parcelable. The long id is written and read first,
 * followed by the data URL and the resource URL.
 */
package com.pelbelor.qiaokao.aphone.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class CourseWareTemp implements Parcelable {
    public long courseware_id;
    public String courseware_data_url;
    public String courseware_resource_url;

    public CourseWareTemp(){

    }

    /**
     * Prints both URLs in single quotes, so an unset URL shows as 'null'.
     */
    @Override
    public String toString() {
        return "CourseWareTemp{" +
                "courseware_id=" + courseware_id +
                ", courseware_data_url='" + courseware_data_url + '\'' +
                ", courseware_resource_url='" + courseware_resource_url + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeLong is used because the id is a long. Reading it back with readInt would misalign
        // the two strings that follow.
        dest.writeLong(this.courseware_id);
        dest.writeString(this.courseware_data_url);
        dest.writeString(this.courseware_resource_url);
    }

    protected CourseWareTemp(Parcel in) {
        this.courseware_id = in.readLong();
        this.courseware_data_url = in.readString();
        this.courseware_resource_url = in.readString();
    }

    public static final Creator<CourseWareTemp> CREATOR = new Creator<CourseWareTemp>() {
        @Override
        public CourseWareTemp createFromParcel(Parcel source) {
            return new CourseWareTemp(source);
        }

        @Override
        public CourseWareTemp[] newArray(int size) {
            return new CourseWareTemp[size];
        }
    };
}
