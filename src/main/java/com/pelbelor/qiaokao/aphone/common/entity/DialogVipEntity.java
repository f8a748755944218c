/*
 * Carries a dialog's title, description, image resource id and source id as a Parcelable. Its
 * setters return this, so it can be built in a chain.
 */
package com.pelbelor.qiaokao.aphone.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class DialogVipEntity implements Parcelable {
    public String title;//标题文本
    public String desc; //描述文本
    public int imgId; //图片资源id

    public int sourceId;
    public DialogVipEntity() {
    }

    /**
     * Leaves sourceId at 0 unless setSourceId is called afterwards.
     */
    public DialogVipEntity(String title, String desc, int imgId) {
        this.title = title;
        this.desc = desc;
        this.imgId = imgId;
    }



    /**
     * Each setter returns the same instance, so new
     * DialogVipEntity().setTitle(t).setDesc(d).setImgId(r).setSourceId(s) fills all four fields in
     * one expression.
     */
    public DialogVipEntity setTitle(String title) {
        this.title = title;
        return this;
    }

    public DialogVipEntity setDesc(String desc) {
        this.desc = desc;
        return this;
    }

    public DialogVipEntity setImgId(int imgId) {
        this.imgId = imgId;
        return this;
    }

    public DialogVipEntity setSourceId(int sourceId) {
        this.sourceId = sourceId;
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes title, desc, imgId and sourceId, in the same order the Parcel constructor reads them.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeString(this.desc);
        dest.writeInt(this.imgId);
        dest.writeInt(this.sourceId);
    }

    /**
     * Reads title, desc, imgId, then sourceId. A change to this order must be matched in
     * writeToParcel.
     */
    protected DialogVipEntity(Parcel in) {
        this.title = in.readString();
        this.desc = in.readString();
        this.imgId = in.readInt();
        this.sourceId = in.readInt();
    }

    public static final Creator<DialogVipEntity> CREATOR = new Creator<DialogVipEntity>() {
        @Override
        public DialogVipEntity createFromParcel(Parcel source) {
            return new DialogVipEntity(source);
        }

        @Override
        public DialogVipEntity[] newArray(int size) {
            return new DialogVipEntity[size];
        }
    };
}
