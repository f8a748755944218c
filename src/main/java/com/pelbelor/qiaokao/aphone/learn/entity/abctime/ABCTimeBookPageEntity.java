/*
 * Carries one book page through both Android Parcels and Java serialization. writeToParcel and the
 * protected Parcel constructor are a matched pair that write and read the same twelve values in
 * the same order. CREATOR lets the framework rebuild pages, and arrays of pages, from a Parcel,
 * and lrc_page travels through its own Parcelable code.
 */
package com.pelbelor.qiaokao.aphone.learn.entity.abctime;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class ABCTimeBookPageEntity implements Parcelable, Serializable {

    public int orientation;    // 1 横 2 纵
    public String page_content; //内容
    public String page_content_cn_left; //内容中文
    public String page_content_cn_right; //内容中文
    public String page_content_left; //分左右后的左
    public int page_no;
    public String word;

    public LrcPageEntity lrc_page;  //lrc文件

    //自己添加字段
    public String audioPath;     // 专用的音频路径
    /**
     * transient drops the Uri fields from Java serialization, since Uri is not Serializable, but
     * writeToParcel still carries them.
     */
    public transient Uri picUri;      // 图片
    public transient Uri picUriRight;   // 右边图片
    public String audioPathRight;

    public ABCTimeBookPageEntity() {
    }


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This order is the wire format: the constructor below reads the same sequence, so a field
     * that is added or moved must change in both places at the same position.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.orientation);
        dest.writeString(this.page_content);
        dest.writeInt(this.page_no);
        dest.writeString(this.word);
        // A null lrc_page or Uri is written as null and read back as null.
        dest.writeParcelable(this.lrc_page, flags);
        dest.writeString(this.audioPath);
        dest.writeParcelable(this.picUri, flags);
        dest.writeParcelable(this.picUriRight, flags);
        dest.writeString(this.page_content_cn_left);
        dest.writeString(this.page_content_cn_right);
        dest.writeString(this.page_content_left);
        dest.writeString(this.audioPathRight);
    }

    /**
     * Reads by position; one mismatch with writeToParcel shifts every later value, e.g. a string
     * read where an int was written.
     */
    protected ABCTimeBookPageEntity(Parcel in) {
        this.orientation = in.readInt();
        this.page_content = in.readString();
        this.page_no = in.readInt();
        this.word = in.readString();
        this.lrc_page = in.readParcelable(LrcPageEntity.class.getClassLoader());
        this.audioPath = in.readString();
        this.picUri = in.readParcelable(Uri.class.getClassLoader());
        this.picUriRight = in.readParcelable(Uri.class.getClassLoader());
        this.page_content_cn_left = in.readString();
        this.page_content_cn_right = in.readString();
        this.page_content_left = in.readString();
        this.audioPathRight = in.readString();
    }

    public static final Creator<ABCTimeBookPageEntity> CREATOR = new Creator<ABCTimeBookPageEntity>() {
        @Override
        public ABCTimeBookPageEntity createFromParcel(Parcel source) {
            return new ABCTimeBookPageEntity(source);
        }

        @Override
        public ABCTimeBookPageEntity[] newArray(int size) {
            return new ABCTimeBookPageEntity[size];
        }
    };
}
