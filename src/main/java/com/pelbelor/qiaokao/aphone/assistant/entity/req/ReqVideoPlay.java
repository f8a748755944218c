/*
 * Gathers the parameters for a video-play request, together with paging state and a nested
 * collection request, and parcels them after the BaseReqEntity fields. writeToParcel and the
 * Parcel constructor both start with the superclass. They then handle the same fields in the same
 * order, ending with reqCollection, so any new field must go in at the same place in both.
 */
package com.pelbelor.qiaokao.aphone.assistant.entity.req;

import android.os.Parcel;
import android.os.Parcelable;

import com.pelbelor.qiaokao.aphone.common.entity.BaseReqEntity;
import com.pelbelor.qiaokao.aphone.common.entity.ReqCollection;

/**
 * @describe 视频播放 请求参数
 */

public class ReqVideoPlay extends BaseReqEntity implements Parcelable {

    //云学习室
    public int action;//1 订阅 2 取消订阅
    public int task_id;

    //同步辅学和云学习室
    public int task_video_id;

    //解答详情
    public int teacher_uid;
    public String ques_guid;
    //解答详情结束

    public int type;//1 答疑更多跳转 2 动态跳转 3 、自动跳转 4 、单个解答跳转 ... 视频播放类型，组队等详情看接口
    public int dynamic_id;//dynamicId

    /**
     * Constants for the type field, matching the values 1, 2 and 4 in its comment.
     */
    public static final int TYPE_ANSWER_MORE = 1;
    public static final int TYPE_DYNAMIC = 2;
    public static final int TYPE_SINGLE = 4;

    public int subscription_id;//动态订阅id
    public int source;// 1.公共  2.从答疑页跳转的

    /**
     * These paging fields travel inside the parcel along with the request fields.
     */
    public int position;
    public int pageSize;
    public int currentPageNum;
    public boolean hasMoreData;
    public ReqCollection reqCollection;
    public int template;




    public ReqVideoPlay() {}

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(this.action);
        dest.writeInt(this.task_id);
        dest.writeInt(this.task_video_id);
        dest.writeInt(this.teacher_uid);
        dest.writeString(this.ques_guid);
        dest.writeInt(this.type);
        dest.writeInt(this.dynamic_id);
        dest.writeInt(this.subscription_id);
        dest.writeInt(this.source);
        dest.writeInt(this.position);
        dest.writeInt(this.pageSize);
        dest.writeInt(this.currentPageNum);
        // Written as one byte, 1 or 0; the constructor treats any nonzero byte as true.
        dest.writeByte(this.hasMoreData ? (byte) 1 : (byte) 0);
        // template comes before reqCollection both here and in the constructor; swapping either
        // order would make the int and the nested parcelable read from the wrong positions.
        dest.writeInt(this.template);
        dest.writeParcelable(this.reqCollection, flags);
    }

    protected ReqVideoPlay(Parcel in) {
        super(in);
        this.action = in.readInt();
        this.task_id = in.readInt();
        this.task_video_id = in.readInt();
        this.teacher_uid = in.readInt();
        this.ques_guid = in.readString();
        this.type = in.readInt();
        this.dynamic_id = in.readInt();
        this.subscription_id = in.readInt();
        this.source = in.readInt();
        this.position = in.readInt();
        this.pageSize = in.readInt();
        this.currentPageNum = in.readInt();
        this.hasMoreData = in.readByte() != 0;
        this.template = in.readInt();
        // The nested collection request is rebuilt by its own CREATOR through ReqCollection's
        // class loader, and it comes back null if null was written.
        this.reqCollection = in.readParcelable(ReqCollection.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<ReqVideoPlay> CREATOR = new Parcelable.Creator<ReqVideoPlay>() {
        @Override
        public ReqVideoPlay createFromParcel(Parcel source) {
            return new ReqVideoPlay(source);
        }

        @Override
        public ReqVideoPlay[] newArray(int size) {
            return new ReqVideoPlay[size];
        }
    };
}
