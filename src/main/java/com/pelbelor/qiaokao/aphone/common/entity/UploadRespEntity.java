/*
 * Holds the result of a photo upload: a cache id, the image URL, the recognised text, and a
 * skipType that selects the page to open next. It is Parcelable. writeToParcel and the Parcel
 * constructor both use the order id, url, ocrText, skipType, which differs from the declaration
 * order but must stay the same on both sides.
 */
package com.pelbelor.qiaokao.aphone.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * comment :上传拍照的实体
 */

public class UploadRespEntity implements Parcelable {

    /**
     * id, 缓存id
     * url, 上传后图片的url
     * ocrText, ocr识别结果
     * skipType，跳转类型|0-搜索解析，1-错题本(不传默认错题本)，2-搜索题目列表
     */
    public int skipType = SKIP_TYPE_ERROR_BOOK;
    public int id;
    public String url;
    public String ocrText;


    /** 跳转类型|0-搜索解析，1-错题本，2-搜索题目列表 */
    public static final int SKIP_TYPE_ERROR_BOOK = 1;
    /**
     * skipType reads SKIP_TYPE_ERROR_BOOK as its default. That compiles even though the constant
     * is declared later, because it is a static compile-time constant.
     */
    public static final int SKIP_TYPE_SEARCH_QUES = 2;

    /**
     * A new instance therefore starts with skipType 1, the error-book target, unless a caller
     * changes it.
     */
    public UploadRespEntity() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.url);
        dest.writeString(this.ocrText);
        dest.writeInt(this.skipType);
    }

    /**
     * The value read from the Parcel replaces the field's default, so a rebuilt instance keeps the
     * sender's skipType, for example 2.
     */
    protected UploadRespEntity(Parcel in) {
        this.id = in.readInt();
        this.url = in.readString();
        this.ocrText = in.readString();
        this.skipType = in.readInt();
    }

    public static final Creator<UploadRespEntity> CREATOR = new Creator<UploadRespEntity>() {
        @Override
        public UploadRespEntity createFromParcel(Parcel source) {
            return new UploadRespEntity(source);
        }

        @Override
        public UploadRespEntity[] newArray(int size) {
            return new UploadRespEntity[size];
        }
    };
}
