/*
 * Carries a titled list of MusicDialogItemEntity options across Android Parcels, along with a
 * type, a checkbox flag and a checked id. writeToParcel and the Parcel constructor must keep the
 * same field order, since values are read back by position, not by name.
 */
package com.pelbelor.qiaokao.aphone.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class MusicCommonEntity implements Parcelable {

    public int type;
    public String title;
    /**
     * Written as one byte, 1 for true and 0 for false, and read back as true for any nonzero byte.
     */
    public boolean showChecbox;
    public int checkId;
    public ArrayList<MusicDialogItemEntity> list;

    /**
     * Leaves showChecbox false and checkId 0.
     */
    public MusicCommonEntity(int type, String title, ArrayList<MusicDialogItemEntity> list) {
        this.type = type;
        this.title = title;
        this.list = list;
    }


    public MusicCommonEntity() {
    }

    protected MusicCommonEntity(Parcel in) {
        this.type = in.readInt();
        this.title = in.readString();
        this.showChecbox = in.readByte() != 0;
        this.checkId = in.readInt();
        // Rebuilds each element through MusicDialogItemEntity.CREATOR; a list written as null
        // comes back as null.
        this.list = in.createTypedArrayList(MusicDialogItemEntity.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.type);
        dest.writeString(this.title);
        dest.writeByte(this.showChecbox ? (byte) 1 : (byte) 0);
        dest.writeInt(this.checkId);
        dest.writeTypedList(this.list);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MusicCommonEntity> CREATOR = new Creator<MusicCommonEntity>() {
        @Override
        public MusicCommonEntity createFromParcel(Parcel in) {
            return new MusicCommonEntity(in);
        }

        @Override
        public MusicCommonEntity[] newArray(int size) {
            return new MusicCommonEntity[size];
        }
    };
}
