/*
 * Question error feedback request that Android can pass between components as a Parcel.
 * writeToParcel writes the four strings and then source_type. The Parcel constructor reads them
 * back in that same order, and CREATOR builds instances through that constructor.
 */
package com.pelbelor.qiaokao.aphone.learn.entity.req;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Description:题目纠错反馈请求
 */
public class ReqQuesFeedback implements Parcelable {

    /**
     * question_guid	是	试题id
     content	是	反馈内容
     remark	否	备注
     type	是	反馈类型，该接口类型是题目纠错：question_error
     source_type	是	题目来源，微课
     */

    public String question_guid;
    public String content;
    public String remark;
    public String type;
    public int source_type;

    public ReqQuesFeedback() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.question_guid);
        dest.writeString(this.content);
        dest.writeString(this.remark);
        dest.writeString(this.type);
        dest.writeInt(this.source_type);
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them, so a new field must go at the
     * same position in both methods or every later value lands in the wrong field.
     */
    protected ReqQuesFeedback(Parcel in) {
        this.question_guid = in.readString();
        this.content = in.readString();
        this.remark = in.readString();
        this.type = in.readString();
        this.source_type = in.readInt();
    }

    public static final Parcelable.Creator<ReqQuesFeedback> CREATOR = new Parcelable.Creator<ReqQuesFeedback>() {
        @Override
        public ReqQuesFeedback createFromParcel(Parcel source) {
            return new ReqQuesFeedback(source);
        }

        @Override
        public ReqQuesFeedback[] newArray(int size) {
            return new ReqQuesFeedback[size];
        }
    };
}
