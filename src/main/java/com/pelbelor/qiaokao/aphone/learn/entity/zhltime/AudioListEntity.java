/*
 * Describes one audio entry in a list, along with its selection and playing flags, and can be sent
 * through a Parcel. The protected constructor and writeToParcel each handle twenty-three values in
 * one shared sequence. That sequence differs from the field declaration order at the bottom:
 * series_id is declared before the two booleans but is parcelled after them. The write side and
 * the read side are the only places that must agree.
 */
package com.pelbelor.qiaokao.aphone.learn.entity.zhltime;

import android.os.Parcel;
import android.os.Parcelable;

public class AudioListEntity implements Parcelable {
    /**
     * Field initializers such as position = 0 run before this body, so the values read here
     * replace those defaults.
     */
    protected AudioListEntity(Parcel in) {
        author = in.readString();
        id = in.readInt();
        en_name = in.readString();
        cn_name = in.readString();
        resource_type = in.readInt();
        cat_name = in.readString();
        cid = in.readInt();
        cover_image_id = in.readInt();
        cover_image_url = in.readString();
        enable_repeat_after = in.readInt();
        full_audio_id = in.readInt();
        full_audio_time = in.readInt();
        full_audio_url = in.readString();
        lock = in.readInt();
        play_count = in.readInt();
        synopsis_audio_time = in.readInt();
        vip_audio_time = in.readInt();
        vip_audio_tip = in.readString();
        vip_page_number = in.readInt();
        position = in.readInt();
        // A byte of 0 means false and any other value means true, matching the 1 or 0 written
        // below.
        isSelect = in.readByte() != 0;
        isPlaying = in.readByte() != 0;
        // Read last because writeToParcel writes it last; moving it up on only one side would
        // shift every value after it.
        series_id = in.readInt();
    }

    public static final Creator<AudioListEntity> CREATOR = new Creator<AudioListEntity>() {
        @Override
        public AudioListEntity createFromParcel(Parcel in) {
            return new AudioListEntity(in);
        }

        @Override
        public AudioListEntity[] newArray(int size) {
            return new AudioListEntity[size];
        }
    };

    /**
     * Must keep the exact sequence used by the parcel constructor above; for example,
     * vip_audio_tip is a string between two ints on both sides.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(author);
        dest.writeInt(id);
        dest.writeString(en_name);
        dest.writeString(cn_name);
        dest.writeInt(resource_type);
        dest.writeString(cat_name);
        dest.writeInt(cid);
        dest.writeInt(cover_image_id);
        dest.writeString(cover_image_url);
        dest.writeInt(enable_repeat_after);
        dest.writeInt(full_audio_id);
        dest.writeInt(full_audio_time);
        dest.writeString(full_audio_url);
        dest.writeInt(lock);
        dest.writeInt(play_count);
        dest.writeInt(synopsis_audio_time);
        dest.writeInt(vip_audio_time);
        dest.writeString(vip_audio_tip);
        dest.writeInt(vip_page_number);
        dest.writeInt(position);
        // Booleans are stored as one byte each, 1 for true and 0 for false.
        dest.writeByte((byte) (isSelect ? 1 : 0));
        dest.writeByte((byte) (isPlaying ? 1 : 0));
        dest.writeInt(series_id);
    }

    public AudioListEntity() {
    }

    public String author;
    public int id;
    public String en_name;
    public String cn_name;
    public int resource_type;
    public String cat_name;
    public int cid;
    public int cover_image_id;
    public String cover_image_url;
    public int enable_repeat_after;
    public int full_audio_id;
    public int full_audio_time;
    public String full_audio_url;
    public int lock;
    public int play_count;
    public int synopsis_audio_time;
    public int vip_audio_time;
    public String vip_audio_tip;
    public int vip_page_number;
    /**
     * Only these three fields have initializers; every other int starts at 0 and every string at
     * null when built with the no-arg constructor.
     */
    public int position = 0;
    public int series_id;
    public boolean isSelect = false;
    public boolean isPlaying = false;

    @Override
    public int describeContents() {
        return 0;
    }
}
