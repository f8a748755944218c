/*
 * Carries an audio or video resource's playback details, such as URLs, disc info, timings, lock
 * flag and names, as a Parcelable. writeToParcel and the Parcel constructor move nineteen fields
 * in the same fixed order, and toString prints them all for logging.
 */
package com.pelbelor.qiaokao.aphone.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class AudioInfoEntity implements Parcelable {
    public String audio_url;
    public int disc_id;
    public String disc_image_url;
    public String disc_lyric;
    public String disc_name;
    public int se_num;
    public int listens;
    public int play_time;
    public int lock;
    public int synopsis_audio_time;
    public int vip_audio_time;
    public String vip_audio_tip;
    public int full_audio_time;

    public int resource_type;

    public int resource_id;

    public String video_url;

    //	english name
    public String en_name;

    //	chinese name
    public String cn_name;

    //	cover image url
    public String cover_image_url;


    /**
     * The no-arg constructor leaves every int at 0 and every String at null until the fields are
     * set.
     */
    public AudioInfoEntity() {
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order is audio_url, disc_id, disc_image_url and so on down to cover_image_url. The
        // Parcel constructor reads the same sequence, so inserting a field here without the same
        // change there shifts every later value. Strings and ints cannot be swapped by position,
        // since each read must match the type written.
        dest.writeString(this.audio_url);
        dest.writeInt(this.disc_id);
        dest.writeString(this.disc_image_url);
        dest.writeString(this.disc_lyric);
        dest.writeString(this.disc_name);
        dest.writeInt(this.se_num);
        dest.writeInt(this.listens);
        dest.writeInt(this.play_time);
        dest.writeInt(this.lock);
        dest.writeInt(this.synopsis_audio_time);
        dest.writeInt(this.vip_audio_time);
        dest.writeString(this.vip_audio_tip);
        dest.writeInt(this.full_audio_time);
        dest.writeInt(this.resource_type);
        dest.writeInt(this.resource_id);
        dest.writeString(this.video_url);
        dest.writeString(this.en_name);
        dest.writeString(this.cn_name);
        dest.writeString(this.cover_image_url);
    }

    /**
     * Mirrors writeToParcel one field at a time. A null String written there comes back as null
     * here.
     */
    protected AudioInfoEntity(Parcel in) {
        this.audio_url = in.readString();
        this.disc_id = in.readInt();
        this.disc_image_url = in.readString();
        this.disc_lyric = in.readString();
        this.disc_name = in.readString();
        this.se_num = in.readInt();
        this.listens = in.readInt();
        this.play_time = in.readInt();
        this.lock = in.readInt();
        this.synopsis_audio_time = in.readInt();
        this.vip_audio_time = in.readInt();
        this.vip_audio_tip = in.readString();
        this.full_audio_time = in.readInt();
        this.resource_type = in.readInt();
        this.resource_id = in.readInt();
        this.video_url = in.readString();
        this.en_name = in.readString();
        this.cn_name = in.readString();
        this.cover_image_url = in.readString();
    }

    /**
     * Android uses this CREATOR to rebuild instances and arrays from a Parcel.
     */
    public static final Creator<AudioInfoEntity> CREATOR = new Creator<AudioInfoEntity>() {
        @Override
        public AudioInfoEntity createFromParcel(Parcel source) {
            return new AudioInfoEntity(source);
        }

        @Override
        public AudioInfoEntity[] newArray(int size) {
            return new AudioInfoEntity[size];
        }
    };

    @Override
    public String toString() {
        // String fields are wrapped in single quotes and int fields are not. A null String prints
        // as 'null', so audio_url='null' means the field is unset, not that it holds the text
        // null.
        return "AudioInfoEntity{" +
                "audio_url='" + audio_url + '\'' +
                ", disc_id=" + disc_id +
                ", disc_image_url='" + disc_image_url + '\'' +
                ", disc_lyric='" + disc_lyric + '\'' +
                ", disc_name='" + disc_name + '\'' +
                ", se_num=" + se_num +
                ", listens=" + listens +
                ", play_time=" + play_time +
                ", lock=" + lock +
                ", synopsis_audio_time=" + synopsis_audio_time +
                ", vip_audio_time=" + vip_audio_time +
                ", vip_audio_tip='" + vip_audio_tip + '\'' +
                ", full_audio_time=" + full_audio_time +
                ", resource_type=" + resource_type +
                ", resource_id=" + resource_id +
                ", video_url='" + video_url + '\'' +
                ", en_name='" + en_name + '\'' +
                ", cn_name='" + cn_name + '\'' +
                ", cover_image_url='" + cover_image_url + '\'' +
                '}';
    }
}
