/*
 * Photo search result that can be handed to another screen in a Parcel: the question's id and
 * address, task and video ids, and video status. writeToParcel and the Parcel constructor share
 * one fixed field order.
 */
package com.pelbelor.qiaokao.aphone.assistant.entity.rsp;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 拍照搜到的题目及其解答视频
 */
public class RspPhotoSearch implements Parcelable {

    public String ques_guid;
    public String ques_url;
    public int task_id;
    public int task_video_id;
    public int video_status;

    public RspPhotoSearch() {
    }

    /**
     * Two strings then three ints, in the order writeToParcel writes them; a mismatch would put
     * values into the wrong fields.
     */
    protected RspPhotoSearch(Parcel in) {
        ques_guid = in.readString();
        ques_url = in.readString();
        task_id = in.readInt();
        task_video_id = in.readInt();
        video_status = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(ques_guid);
        dest.writeString(ques_url);
        dest.writeInt(task_id);
        dest.writeInt(task_video_id);
        dest.writeInt(video_status);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<RspPhotoSearch> CREATOR = new Creator<RspPhotoSearch>() {
        @Override
        public RspPhotoSearch createFromParcel(Parcel in) {
            return new RspPhotoSearch(in);
        }

        @Override
        public RspPhotoSearch[] newArray(int size) {
            return new RspPhotoSearch[size];
        }
    };
}
