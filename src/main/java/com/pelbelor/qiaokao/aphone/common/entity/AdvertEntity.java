/*
 * Holds one advert slot, loaded from JSON through Gson field names, stored as a row of the Room
 * table advertTable and passed between components as a Parcelable. The url and tag columns are
 * indexed for lookups. writeToParcel and the Parcel constructor move all sixteen fields in one
 * fixed order.
 */
package com.pelbelor.qiaokao.aphone.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

import com.google.gson.annotations.SerializedName;

/**
 * 广告位实体
 */
@Entity(
        tableName = "advertTable",
        indices = {@Index("url"), @Index("tag")}
)
public class AdvertEntity implements Parcelable {


    // Room assigns a new id on insert when this is left at 0.
    @PrimaryKey(autoGenerate = true)
    public int id;

    // 文件类型
    @SerializedName("file_type")
    public int fileType;

    // 间隔时间
    @SerializedName("interval_time")
    public int intervalTime;

    // 广告url
    public String url;

    // 广告跳转类型
    @SerializedName("jump_type")
    public int jumpType;

    @SerializedName("jump_op")
    public String jumpOp;

    // 是否可以关闭
    @SerializedName("can_close")
    public int canClose;

    // These have no @SerializedName, so Gson matches them by their field names as they stand.
    public String redirect_url;
    public long add_time;

    // 本地路径
    public String filePath;

    // 视频封面路径
    public String coverPath;

    // 过滤类型
    // 交互型业务场景标签（场景标识，规则标识）
    public String tag;

    // 用户id
    public long uid;

    // 是否用过
    public int used;

    // 页面id
    public int pageId;

    // 是否需要重新跳转广告位
    public int needJump;


    public AdvertEntity() {

    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in the Parcel constructor exactly. Any field
        // added here must be added there at the same position, or every later value is read into
        // the wrong field.
        dest.writeInt(this.id);
        dest.writeInt(this.fileType);
        dest.writeInt(this.intervalTime);
        dest.writeString(this.url);
        dest.writeInt(this.jumpType);
        dest.writeString(this.jumpOp);
        dest.writeInt(this.canClose);
        dest.writeString(this.redirect_url);
        dest.writeLong(this.add_time);
        dest.writeString(this.filePath);
        dest.writeString(this.coverPath);
        dest.writeString(this.tag);
        dest.writeLong(this.uid);
        dest.writeInt(this.used);
        dest.writeInt(this.pageId);
        dest.writeInt(this.needJump);
    }

    // Reads fields back in the order writeToParcel wrote them, using the matching readInt,
    // readLong or readString for each type.
    protected AdvertEntity(Parcel in) {
        this.id = in.readInt();
        this.fileType = in.readInt();
        this.intervalTime = in.readInt();
        this.url = in.readString();
        this.jumpType = in.readInt();
        this.jumpOp = in.readString();
        this.canClose = in.readInt();
        this.redirect_url = in.readString();
        this.add_time = in.readLong();
        this.filePath = in.readString();
        this.coverPath = in.readString();
        this.tag = in.readString();
        this.uid = in.readLong();
        this.used = in.readInt();
        this.pageId = in.readInt();
        this.needJump = in.readInt();
    }

    // Android uses this CREATOR to rebuild single instances and arrays from a Parcel.
    public static final Creator<AdvertEntity> CREATOR = new Creator<AdvertEntity>() {
        @Override
        public AdvertEntity createFromParcel(Parcel source) {
            return new AdvertEntity(source);
        }

        @Override
        public AdvertEntity[] newArray(int size) {
            return new AdvertEntity[size];
        }
    };
}
