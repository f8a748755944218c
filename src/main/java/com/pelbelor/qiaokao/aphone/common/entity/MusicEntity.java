/*
 * Bundles a playback queue for passing between Android components: a MusicType, a list of
 * MusicData tracks, the current position and a page title. Each setter returns this so a caller
 * can chain them in one expression. Parceling writes the type as its enum ordinal or -1 for null,
 * then the typed track list, position and title, and the Parcel constructor reads them in that
 * same order. Each MusicData in turn parcels its own fields, including an embedded
 * AudioListEntity.
 */
package com.pelbelor.qiaokao.aphone.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.pelbelor.qiaokao.aphone.common.ui.music.MusicType;
import com.pelbelor.qiaokao.aphone.learn.entity.zhltime.AudioListEntity;

import java.util.ArrayList;

public class MusicEntity implements Parcelable {
    public MusicType musicType;//播放类型
    public ArrayList<MusicData> list;//播放列表
    /**
     * Index into list of the current track; stored as given, with no bounds check here.
     */
    public int position;//当前位置
    public String title;//播放页标题

    /**
     * All four setters return this, e.g. new
     * MusicEntity().setMusicType(type).setList(list).setPosition(0).
     */
    public MusicEntity setPosition(int position) {
        this.position = position;
        return this;
    }

    public MusicEntity setMusicType(MusicType musicType) {
        this.musicType = musicType;
        return this;
    }

    public MusicEntity setList(ArrayList<MusicData> list) {
        this.list = list;
        return this;
    }

    public MusicEntity setTitle(String title) {
        this.title = title;
        return this;
    }

    public MusicEntity() {

    }

    /**
     * One track: URLs, titles, duration, resume point, an AudioListEntity and book ids, parceled
     * field by field.
     */
    public static class MusicData implements Parcelable {

        public String url;
        public String title;//第一层级标题
        public String secondTitle;//第二层级标题
        public String imgUrl;//图片地址
        public int duration;
        public String lrcUrl;//歌词地址
        public int seekTo;//继续听时的播放位置

        public AudioListEntity audioListEntity;

        public MusicData setSeekTo(int seekTo) {
            this.seekTo = seekTo;
            return this;
        }

        public int book_id;//书id
        public String guid;

        public MusicData setAudioListEntity(AudioListEntity audioListEntity) {
            this.audioListEntity = audioListEntity;
            return this;
        }

        public MusicData setUrl(String url) {
            this.url = url;
            return this;
        }

        public MusicData setLrcUrl(String lrcUrl) {
            this.lrcUrl = lrcUrl;
            return this;
        }

        public MusicData setTitle(String title) {
            this.title = title;
            return this;
        }

        public MusicData setSecondTitle(String secondTitle) {
            this.secondTitle = secondTitle;
            return this;
        }


        public MusicData setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
            return this;
        }

        public MusicData setDuration(int duration) {
            this.duration = duration;
            return this;
        }

        public MusicData() {

        }


        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.url);
            dest.writeString(this.title);
            dest.writeString(this.secondTitle);
            dest.writeString(this.imgUrl);
            dest.writeInt(this.duration);
            dest.writeString(this.lrcUrl);
            dest.writeInt(this.seekTo);
            // Nested Parcelable written together with its class name; a null value is written and
            // read back as null.
            dest.writeParcelable(this.audioListEntity, flags);
            dest.writeInt(this.book_id);
            dest.writeString(this.guid);
        }

        /**
         * Reads the ten values in the order writeToParcel writes them; adding a field on one side
         * only misaligns every value after it.
         */
        protected MusicData(Parcel in) {
            this.url = in.readString();
            this.title = in.readString();
            this.secondTitle = in.readString();
            this.imgUrl = in.readString();
            this.duration = in.readInt();
            this.lrcUrl = in.readString();
            this.seekTo = in.readInt();
            // Uses AudioListEntity's class loader so the nested object resolves to the right class
            // when unparceled.
            this.audioListEntity = in.readParcelable(AudioListEntity.class.getClassLoader());
            this.book_id = in.readInt();
            this.guid = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<MusicData> CREATOR = new Creator<MusicData>() {
            @Override
            public MusicData createFromParcel(Parcel in) {
                return new MusicData(in);
            }

            @Override
            public MusicData[] newArray(int size) {
                return new MusicData[size];
            }
        };
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Encodes the enum by ordinal, with -1 for null: if musicType has ordinal 2, the int 2 is
        // written and read back as MusicType.values()[2], so reordering the enum's constants
        // changes which type a stored parcel decodes to.
        dest.writeInt(this.musicType == null ? -1 : this.musicType.ordinal());
        dest.writeTypedList(this.list);
        dest.writeInt(this.position);
        dest.writeString(this.title);
    }

    protected MusicEntity(Parcel in) {
        int tmpMusicType = in.readInt();
        // Reverses the ordinal encoding; any value other than -1 must be a valid index, or
        // values() indexing throws ArrayIndexOutOfBoundsException.
        this.musicType = tmpMusicType == -1 ? null : MusicType.values()[tmpMusicType];
        // Elements are rebuilt through MusicData.CREATOR; a null list is written and read back as
        // null.
        this.list = in.createTypedArrayList(MusicData.CREATOR);
        this.position = in.readInt();
        this.title = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MusicEntity> CREATOR = new Creator<MusicEntity>() {
        @Override
        public MusicEntity createFromParcel(Parcel in) {
            return new MusicEntity(in);
        }

        @Override
        public MusicEntity[] newArray(int size) {
            return new MusicEntity[size];
        }
    };
}
