/*
 * Describes one option in a music dialog, such as a timer length or a playback speed, and can
 * chain further options through next. It is Parcelable, with writeToParcel and the Parcel
 * constructor handling type, desc, data and id in the same order.
 */
package com.pelbelor.qiaokao.aphone.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class MusicDialogItemEntity implements Parcelable {

    public static final int TYPE_TIMER = 1;//定时器
    public static final int TYPE_SPEED = 2;//播放速度

    public int type;
    public String desc;//例如：10分钟
    public int data;//data代表毫秒值
    public int id;
    public float speed;//播放速度

    /**
     * Returns this so a speed can be set inline, e.g. new MusicDialogItemEntity(TYPE_SPEED, desc,
     * 0, id).setSpeed(1.5f).
     */
    public MusicDialogItemEntity setSpeed(float speed) {
        this.speed = speed;
        return this;
    }

    public MusicDialogItemEntity next;//定时：可以存放 播完当前歌曲停止 到 背景音乐 10分钟 这个完整的一条职权

    public MusicDialogItemEntity(int type, String desc, int data, int id) {
        this.type = type;
        this.desc = desc;
        this.data = data;
        this.id = id;
    }

    /**
     * Inserts entity directly after this item: with A→B, A.putEntity(C) gives A→C→B. If A had no
     * next, C becomes next and keeps whatever next it already had; a null argument throws
     * NullPointerException only when next is already set.
     */
    public void putEntity(MusicDialogItemEntity entity) {
        if (null == next) {
            this.next = entity;
        } else {
            entity.next = next;
            this.next = entity;
        }
    }

    public MusicDialogItemEntity() {
    }

    /**
     * Reads the four values in the exact order writeToParcel writes them; changing one side
     * without the other shifts every later value.
     */
    protected MusicDialogItemEntity(Parcel in) {
        this.type = in.readInt();
        this.desc = in.readString();
        this.data = in.readInt();
        this.id = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.type);
        dest.writeString(this.desc);
        dest.writeInt(this.data);
        dest.writeInt(this.id);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MusicDialogItemEntity> CREATOR = new Creator<MusicDialogItemEntity>() {
        @Override
        public MusicDialogItemEntity createFromParcel(Parcel in) {
            return new MusicDialogItemEntity(in);
        }

        @Override
        public MusicDialogItemEntity[] newArray(int size) {
            return new MusicDialogItemEntity[size];
        }
    };
}
