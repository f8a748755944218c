/*
 * Parcelable anchor record. The Parcel constructor and writeToParcel move all twelve fields (ints,
 * doubles and strings) in one fixed order.
 */
package com.pelbelor.tsdvideo.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 视频锚点：播放到 play_second 时在题目（content_answer 0）或答案（1）第 page 页的
 * (position_x, position_y) 处出现，点开后看图（type 2）或看视频（type 3）。
 */
public class AnchorEntity implements Parcelable {
    public int task_id;
    public int task_video_id;
    public String name;
    public int type;
    public int view_type;
    public int content_answer;
    public int page;
    public double position_x;
    public double position_y;
    public int play_second;
    public String image_url;
    public String video_url;

    public AnchorEntity() {
    }

    /**
     * Must read in exactly the order writeToParcel writes. readString and writeString also carry
     * null strings, so unset URLs survive the trip.
     */
    protected AnchorEntity(Parcel in) {
        task_id = in.readInt();
        task_video_id = in.readInt();
        name = in.readString();
        type = in.readInt();
        view_type = in.readInt();
        content_answer = in.readInt();
        page = in.readInt();
        position_x = in.readDouble();
        position_y = in.readDouble();
        play_second = in.readInt();
        image_url = in.readString();
        video_url = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(task_id);
        dest.writeInt(task_video_id);
        dest.writeString(name);
        dest.writeInt(type);
        dest.writeInt(view_type);
        dest.writeInt(content_answer);
        dest.writeInt(page);
        dest.writeDouble(position_x);
        dest.writeDouble(position_y);
        dest.writeInt(play_second);
        dest.writeString(image_url);
        dest.writeString(video_url);
    }

    @Override
    public int describeContents() {
        // 0 because none of the fields is a file descriptor.
        return 0;
    }

    /**
     * Parcel rebuilds AnchorEntity objects and arrays through this field, so it must stay public,
     * static and named CREATOR.
     */
    public static final Creator<AnchorEntity> CREATOR = new Creator<AnchorEntity>() {
        @Override
        public AnchorEntity createFromParcel(Parcel in) {
            return new AnchorEntity(in);
        }

        @Override
        public AnchorEntity[] newArray(int size) {
            return new AnchorEntity[size];
        }
    };
}
