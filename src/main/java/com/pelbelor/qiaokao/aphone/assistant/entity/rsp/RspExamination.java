/*
 * Book or learning-resource record that can cross component boundaries in a Parcel. writeToParcel
 * flattens its seven fields in a fixed order, and CREATOR rebuilds an object through the Parcel
 * constructor, which reads them back in that same order.
 */
package com.pelbelor.qiaokao.aphone.assistant.entity.rsp;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 教辅书/学习资源（书架项、频道头部）
 */
public class RspExamination implements Parcelable {

    public int learning_res_id;
    public int book_id;
    public String name;
    public String cover_img_url;
    public int enable_answer;
    public int enable_ebook;
    public int enable_listen;

    public RspExamination() {
    }

    /**
     * Read order mirrors writeToParcel field for field: int, int, string, string, int, int, int. A
     * new field has to be added at the same position in both places, or every later value lands in
     * the wrong field.
     */
    protected RspExamination(Parcel in) {
        learning_res_id = in.readInt();
        book_id = in.readInt();
        name = in.readString();
        cover_img_url = in.readString();
        enable_answer = in.readInt();
        enable_ebook = in.readInt();
        enable_listen = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(learning_res_id);
        dest.writeInt(book_id);
        dest.writeString(name);
        dest.writeString(cover_img_url);
        dest.writeInt(enable_answer);
        dest.writeInt(enable_ebook);
        dest.writeInt(enable_listen);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<RspExamination> CREATOR = new Creator<RspExamination>() {
        @Override
        public RspExamination createFromParcel(Parcel in) {
            return new RspExamination(in);
        }

        @Override
        public RspExamination[] newArray(int size) {
            return new RspExamination[size];
        }
    };
}
