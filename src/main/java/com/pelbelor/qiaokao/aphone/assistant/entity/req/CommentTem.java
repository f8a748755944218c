/*
 * Arguments for the comment dialog, passed between components as a Parcelable. The Parcel
 * constructor reads fields in exactly the order that writeToParcel writes them, so both must
 * change together. The boolean travels as one byte.
 */
package com.pelbelor.qiaokao.aphone.assistant.entity.req;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 评论弹窗参数：评论的对象（解答视频、老师动态或直播）与回复目标。
 */
public class CommentTem implements Parcelable {

    public static final int TYPE_DYNAMIC = 2;
    public static final int TYPE_LIVE = 3;

    public int type;
    public int count;
    public int task_id;
    public int task_video_id;
    public int dynamics_id;
    public int subscription_account_id;
    public int comment_id;
    public int parent_comment_id;
    public int uid;
    public int to_uid;
    public String to_user_name;
    public String hint;
    public int maxTextLength;
    public boolean fromVideoPlay;

    public CommentTem() {
    }

    /**
     * Reads in writeToParcel's order; a mismatch would shift every later field.
     */
    protected CommentTem(Parcel in) {
        type = in.readInt();
        count = in.readInt();
        task_id = in.readInt();
        task_video_id = in.readInt();
        dynamics_id = in.readInt();
        subscription_account_id = in.readInt();
        comment_id = in.readInt();
        parent_comment_id = in.readInt();
        uid = in.readInt();
        to_uid = in.readInt();
        to_user_name = in.readString();
        hint = in.readString();
        maxTextLength = in.readInt();
        // Any non-zero byte reads as true.
        fromVideoPlay = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeInt(count);
        dest.writeInt(task_id);
        dest.writeInt(task_video_id);
        dest.writeInt(dynamics_id);
        dest.writeInt(subscription_account_id);
        dest.writeInt(comment_id);
        dest.writeInt(parent_comment_id);
        dest.writeInt(uid);
        dest.writeInt(to_uid);
        dest.writeString(to_user_name);
        dest.writeString(hint);
        dest.writeInt(maxTextLength);
        // The boolean goes as one byte: 1 for true, 0 for false.
        dest.writeByte(fromVideoPlay ? (byte) 1 : (byte) 0);
    }

    /**
     * No file descriptors are carried, so this returns 0.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this static creator to rebuild the object from a Parcel.
     */
    public static final Creator<CommentTem> CREATOR = new Creator<CommentTem>() {
        @Override
        public CommentTem createFromParcel(Parcel in) {
            return new CommentTem(in);
        }

        @Override
        public CommentTem[] newArray(int size) {
            return new CommentTem[size];
        }
    };
}
