/*
 * Holds the settings for a video preview and passes them between Android components as a
 * Parcelable. The Parcel constructor must read the fields in the same order that writeToParcel
 * writes them.
 */
package com.pelbelor.qiaokao.aphone.assistant.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class VideoPreInfo implements Parcelable {
    public static int TYPE_DYNAMIC = 2;
    public static int TYPE_HOME = 3;
    public static int TYPE_SINGLE = 4;

    /**
     * Starts true, so a new instance allows download unless a caller clears it.
     */
    public boolean showDownload = true;
    public int videoType;
    public int disableType;
    public long bookId;
    public long resourceId;

    public VideoPreInfo(){}

    protected VideoPreInfo(Parcel in) {
        // The boolean travels as one byte, 1 for true and 0 for false, and any nonzero byte reads
        // back as true.
        showDownload = in.readByte() != 0;
        videoType = in.readInt();
        disableType = in.readInt();
        bookId = in.readLong();
        resourceId = in.readLong();
    }

    public static final Creator<VideoPreInfo> CREATOR = new Creator<VideoPreInfo>() {
        @Override
        public VideoPreInfo createFromParcel(Parcel in) {
            return new VideoPreInfo(in);
        }

        @Override
        public VideoPreInfo[] newArray(int size) {
            return new VideoPreInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (showDownload ? 1 : 0));
        dest.writeInt(videoType);
        dest.writeInt(disableType);
        dest.writeLong(bookId);
        dest.writeLong(resourceId);
    }
}
