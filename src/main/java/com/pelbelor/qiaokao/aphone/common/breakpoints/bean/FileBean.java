/*
 * Parcelable description of one download, handed to DownloadService inside an Intent. The Parcel
 * constructor reads the fields in exactly the order writeToParcel writes them, so the two must
 * change together. extra travels as a nested Parcelable, so the caller's record must itself be
 * Parcelable.
 */
package com.pelbelor.qiaokao.aphone.common.breakpoints.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A file for DownloadService: where it goes (path + name), where it comes from, the task it
 * belongs to and the caller's own record of it (extra), handed back with every status event.
 */
public class FileBean implements Parcelable {

    private int id;
    private String path;
    private String name;
    private String url;
    private int length;
    private String tag;
    private Parcelable extra;
    /**
     * The public constructor doesn't set type; it stays 0 until setType is called and is carried
     * through the parcel.
     */
    private int type;

    public FileBean(int id, String path, String name, String url, int length, String tag, Parcelable extra) {
        this.id = id;
        this.path = path;
        this.name = name;
        this.url = url;
        this.length = length;
        this.tag = tag;
        this.extra = extra;
    }

    protected FileBean(Parcel in) {
        id = in.readInt();
        path = in.readString();
        name = in.readString();
        url = in.readString();
        length = in.readInt();
        tag = in.readString();
        // extra's class is looked up with FileBean's class loader when the parcel is read.
        extra = in.readParcelable(FileBean.class.getClassLoader());
        type = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(path);
        dest.writeString(name);
        dest.writeString(url);
        dest.writeInt(length);
        dest.writeString(tag);
        // flags are passed on so extra is written in the same context as the outer bean.
        dest.writeParcelable(extra, flags);
        dest.writeInt(type);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<FileBean> CREATOR = new Creator<FileBean>() {
        @Override
        public FileBean createFromParcel(Parcel in) {
            return new FileBean(in);
        }

        @Override
        public FileBean[] newArray(int size) {
            return new FileBean[size];
        }
    };

    public String getPath() {
        return path;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public String getTag() {
        return tag;
    }

    public Parcelable getExtra() {
        return extra;
    }

    public void setType(int type) {
        this.type = type;
    }
}
