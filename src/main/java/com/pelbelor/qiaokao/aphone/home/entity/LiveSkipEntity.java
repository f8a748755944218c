/*
 * Carries the launch arguments of a live room screen through an Intent as a Parcelable. The three
 * public constructors chain, each one adding a field, so any field a caller leaves out stays at
 * the int default 0. The Parcel constructor must read live_id, title, template and subject_id in
 * the same order writeToParcel writes them.
 */
package com.pelbelor.qiaokao.aphone.home.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What a live room screen is opened with: the live's id and title, its template (2 = landscape)
 * and subject.
 */
public class LiveSkipEntity implements Parcelable {

    public int live_id;
    public String title;
    public int template;
    public int subject_id;

    /**
     * With this constructor, template and subject_id stay 0.
     */
    public LiveSkipEntity(int live_id, String title) {
        this.live_id = live_id;
        this.title = title;
    }

    /**
     * subject_id stays 0 with this constructor; this( ) sets live_id and title first.
     */
    public LiveSkipEntity(int live_id, String title, int template) {
        this(live_id, title);
        this.template = template;
    }

    public LiveSkipEntity(int live_id, String title, int template, int subject_id) {
        this(live_id, title, template);
        this.subject_id = subject_id;
    }

    /**
     * Reads the fields in the same order writeToParcel writes them; changing one side means
     * changing the other.
     */
    protected LiveSkipEntity(Parcel in) {
        live_id = in.readInt();
        title = in.readString();
        template = in.readInt();
        subject_id = in.readInt();
    }

    public static final Creator<LiveSkipEntity> CREATOR = new Creator<LiveSkipEntity>() {
        @Override
        public LiveSkipEntity createFromParcel(Parcel in) {
            return new LiveSkipEntity(in);
        }

        @Override
        public LiveSkipEntity[] newArray(int size) {
            return new LiveSkipEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(live_id);
        dest.writeString(title);
        dest.writeInt(template);
        dest.writeInt(subject_id);
    }
}
