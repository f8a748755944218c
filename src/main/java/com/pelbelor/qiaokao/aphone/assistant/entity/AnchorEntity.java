/*
 * Data record for a point at position_x, position_y on a page. It can be used as a multi-type list
 * item, passed in a Parcel or serialized. The Parcel constructor reads the fields in the exact
 * order writeToParcel writes them, so a field added to one must go in the same place in the other.
 */
package com.pelbelor.qiaokao.aphone.assistant.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

public class AnchorEntity implements Parcelable, MultiItemEntity, Serializable{

    private static final long serialVersionUID = 1L;

    /**
     * Returned by getItemType to the multi-type list adapter. It defaults to 1 and is parceled, so
     * a copy keeps its type.
     */
    public int itemType = 1;

    public int content_answer;
    public int page;
    public double position_x;
    public double position_y;
    public long id;
    public int task_video_id;
    public String name;
    public int index;
    public boolean isRecording;
    public int task_id;

    @Override
    public int getItemType() {
        return itemType;
    }

    public AnchorEntity() {
    }

    protected AnchorEntity(Parcel in) {
        itemType = in.readInt();
        content_answer = in.readInt();
        page = in.readInt();
        position_x = in.readDouble();
        position_y = in.readDouble();
        id = in.readLong();
        task_video_id = in.readInt();
        name = in.readString();
        index = in.readInt();
        // The boolean travels as one byte, 1 for true and 0 for false; any nonzero byte reads back
        // as true.
        isRecording = in.readByte() != 0;
        task_id = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(itemType);
        dest.writeInt(content_answer);
        dest.writeInt(page);
        dest.writeDouble(position_x);
        dest.writeDouble(position_y);
        dest.writeLong(id);
        dest.writeInt(task_video_id);
        dest.writeString(name);
        dest.writeInt(index);
        dest.writeByte(isRecording ? (byte)1 : 0);
        dest.writeInt(task_id);
    }

    public static final Parcelable.Creator<AnchorEntity> CREATOR = new Creator<AnchorEntity>() {
        @Override
        public AnchorEntity createFromParcel(Parcel source) {
            return new AnchorEntity(source);
        }

        @Override
        public AnchorEntity[] newArray(int size) {
            return new AnchorEntity[size];
        }
    };
}
