/*
 * Parcelable parameters for opening a video lesson: book, subject, knowledge and catalog ids, the
 * video URL, a title, a has-question flag and a long resource id. The Parcel constructor reads the
 * fields in the same order writeToParcel writes them, with the final field as a long. There are no
 * setters; fields are assigned directly after the no-arg constructor.
 */
package com.pelbelor.qiaokao.aphone.learn.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class VideoLeanSkipEntity implements Parcelable {
    public int book_id;
    public String video_ur;
    public String title;
    /**
     * An int flag rather than a boolean; this class doesn't check its value.
     */
    public int if_has_question;

    public int subject_id;
    public int knowledge_id;
    public int catalog_id;
    /**
     * A long, so it is parcelled with writeLong and readLong; using the int methods would misread
     * the stream.
     */
    public long resource_id;

    /**
     * Leaves ids at 0, resource_id at 0L and strings at null.
     */
    public VideoLeanSkipEntity() {
    }

    /**
     * Order: book_id, video_ur, title, if_has_question, subject_id, knowledge_id, catalog_id,
     * resource_id, which matches writeToParcel.
     */
    protected VideoLeanSkipEntity(Parcel in) {
        book_id = in.readInt();
        video_ur = in.readString();
        title = in.readString();
        if_has_question = in.readInt();
        subject_id = in.readInt();
        knowledge_id = in.readInt();
        catalog_id = in.readInt();
        resource_id = in.readLong();
    }

    public static final Creator<VideoLeanSkipEntity> CREATOR = new Creator<VideoLeanSkipEntity>() {
        @Override
        public VideoLeanSkipEntity createFromParcel(Parcel in) {
            return new VideoLeanSkipEntity(in);
        }

        @Override
        public VideoLeanSkipEntity[] newArray(int size) {
            return new VideoLeanSkipEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(book_id);
        dest.writeString(video_ur);
        dest.writeString(title);
        dest.writeInt(if_has_question);
        dest.writeInt(subject_id);
        dest.writeInt(knowledge_id);
        dest.writeInt(catalog_id);
        // Written last, so readLong comes last in the Parcel constructor as well.
        dest.writeLong(resource_id);
    }
}
