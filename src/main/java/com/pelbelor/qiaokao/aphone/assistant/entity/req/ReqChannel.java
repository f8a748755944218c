/*
 * Parcelable pair of resource id and resource type for a channel request.
 */
package com.pelbelor.qiaokao.aphone.assistant.entity.req;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 学习资源频道 请求参数
 */
public class ReqChannel implements Parcelable {

    public int learning_res_id;
    public int res_type;

    /**
     * Both values must be given, since there is no empty constructor.
     */
    public ReqChannel(int learning_res_id, int res_type) {
        this.learning_res_id = learning_res_id;
        this.res_type = res_type;
    }

    /**
     * Reads the two ints in writeToParcel's order; swapping either side would exchange id and
     * type.
     */
    protected ReqChannel(Parcel in) {
        learning_res_id = in.readInt();
        res_type = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(learning_res_id);
        dest.writeInt(res_type);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this static creator to rebuild the object from a Parcel.
     */
    public static final Creator<ReqChannel> CREATOR = new Creator<ReqChannel>() {
        @Override
        public ReqChannel createFromParcel(Parcel in) {
            return new ReqChannel(in);
        }

        @Override
        public ReqChannel[] newArray(int size) {
            return new ReqChannel[size];
        }
    };
}
