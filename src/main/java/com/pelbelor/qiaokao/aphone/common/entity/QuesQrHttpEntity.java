/*
 * Holds a set of ids (source, book, page, catalog, part, model and others) plus a string qid, and
 * carries them across Android Parcels. Fields are written and read in declaration order, so both
 * sides must change together.
 */
package com.pelbelor.qiaokao.aphone.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class QuesQrHttpEntity implements Parcelable {

    /**
     * source_id and type start at 1 for a new instance, but the Parcel constructor overwrites both
     * with whatever was written.
     */
    public int source_id = 1;

    public int sid;
    public int book_id;
    public int type = 1;
    public int fid;
    public String qid;
    public int page_id;
    public int catalog_id;
    public int part_id;
    public int model_id;



    public QuesQrHttpEntity() {
    }

    /**
     * Reads ten values in the exact order writeToParcel writes them; qid is the only String among
     * them.
     */
    protected QuesQrHttpEntity(Parcel in) {
        this.source_id = in.readInt();
        this.sid = in.readInt();
        this.book_id = in.readInt();
        this.type = in.readInt();
        this.fid = in.readInt();
        this.qid = in.readString();
        this.page_id = in.readInt();
        this.catalog_id = in.readInt();
        this.part_id = in.readInt();
        this.model_id = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.source_id);
        dest.writeInt(this.sid);
        dest.writeInt(this.book_id);
        dest.writeInt(this.type);
        dest.writeInt(this.fid);
        dest.writeString(this.qid);
        dest.writeInt(this.page_id);
        dest.writeInt(this.catalog_id);
        dest.writeInt(this.part_id);
        dest.writeInt(this.model_id);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<QuesQrHttpEntity> CREATOR = new Creator<QuesQrHttpEntity>() {
        @Override
        public QuesQrHttpEntity createFromParcel(Parcel in) {
            return new QuesQrHttpEntity(in);
        }

        @Override
        public QuesQrHttpEntity[] newArray(int size) {
            return new QuesQrHttpEntity[size];
        }
    };
}
