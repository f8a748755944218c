/*
 * Holds the contents of a bottom dialog, which are a title, a list of id and text options, a
 * checked id, an input hint, a version list and a content string. It is a Parcelable, and its
 * nested BottomEntity is the Parcelable option type used by list.
 */
package com.pelbelor.qiaokao.aphone.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.pelbelor.qiaokao.aphone.learn.entity.rsp.RspMaterialSelectEntity;

import java.util.ArrayList;

public class CommonBottomDialogEntity implements Parcelable {

    public String title;
    public ArrayList<BottomEntity> list;

    /**
     * Starts at -1 rather than 0, so an entity whose checkId is never set reports -1.
     */
    public int checkId = -1;
    public String inputHint;
    public ArrayList<RspMaterialSelectEntity.VersionEntity> versionList;
    public String content;


    public CommonBottomDialogEntity(){

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        // writeTypedList stores each BottomEntity through its own writeToParcel. A null list is
        // read back as null by createTypedArrayList.
        dest.writeTypedList(this.list);
        dest.writeInt(this.checkId);
        dest.writeString(this.inputHint);
        // The write order is title, list, checkId, inputHint, content, versionList. This differs
        // from the field order but matches the constructor's reads.
        dest.writeString(this.content);
        // Written last with writeList, so each element's class is recorded, and read back with
        // VersionEntity's class loader.
        dest.writeList(this.versionList);
    }

    protected CommonBottomDialogEntity(Parcel in) {
        this.title = in.readString();
        this.list = in.createTypedArrayList(BottomEntity.CREATOR);
        this.checkId = in.readInt();
        this.inputHint = in.readString();
        this.content = in.readString();

        // versionList is always a fresh ArrayList after unparceling, so a null written by
        // writeList comes back as an empty list, not null.
        versionList = new ArrayList<>();
        in.readList(versionList, RspMaterialSelectEntity.VersionEntity.class.getClassLoader());
    }

    public static final Creator<CommonBottomDialogEntity> CREATOR = new Creator<CommonBottomDialogEntity>() {
        @Override
        public CommonBottomDialogEntity createFromParcel(Parcel source) {
            return new CommonBottomDialogEntity(source);
        }

        @Override
        public CommonBottomDialogEntity[] newArray(int size) {
            return new CommonBottomDialogEntity[size];
        }
    };

    /**
     * Holds one option row, an id and its text, parceled as id first and then desc.
     */
    public static class BottomEntity implements Parcelable {
        public int id;
        public String desc;

        public BottomEntity(int id, String desc) {
            this.id = id;
            this.desc = desc;
        }

        public BottomEntity(){

        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.id);
            dest.writeString(this.desc);
        }

        protected BottomEntity(Parcel in) {
            this.id = in.readInt();
            this.desc = in.readString();
        }

        public static final Creator<BottomEntity> CREATOR = new Creator<BottomEntity>() {
            @Override
            public BottomEntity createFromParcel(Parcel source) {
                return new BottomEntity(source);
            }

            @Override
            public BottomEntity[] newArray(int size) {
                return new BottomEntity[size];
            }
        };
    }
}
