/*
 * Represents one entry in a grade, version or book selection tree, where each entry may hold child
 * entries of the same type, and can be passed through a Parcel as a whole tree.
 */
package com.pelbelor.qiaokao.aphone.learn.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * 通用资源数据类型
 */
public class CommonMaterialEntity implements Parcelable {
    /**
     * 查找类型
     */
    public static final int TYPE_GRADE = 1;
    /**
     * type is meant to hold one of these three constants, which mark the level an entry belongs
     * to.
     */
    public static final int TYPE_VERSION = 2;
    public static final int TYPE_BOOK = 3;

    /**
     * 搜索类型
     */
    public int type;

    public int id;

    public String desc;

    /**
     * Child entries form the next level down; writing the parent writes the whole subtree, because
     * each child writes its own children in turn.
     */
    public ArrayList<CommonMaterialEntity> children;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.type);
        dest.writeInt(this.id);
        dest.writeString(this.desc);
        // writeTypedList calls writeToParcel on each child, so the tree is flattened depth first;
        // a null children list is written as a -1 length.
        dest.writeTypedList(this.children);
    }

    public CommonMaterialEntity() {
    }

    /**
     * Leaves type at 0, which is not one of the TYPE_ constants, so callers using this constructor
     * must set type themselves if it matters.
     */
    public CommonMaterialEntity(int id, String desc) {
        this.id = id;
        this.desc = desc;
    }

    public CommonMaterialEntity(int type, int id, String desc) {
        this.type = type;
        this.id = id;
        this.desc = desc;
    }

    /**
     * Reads type, id and desc, then rebuilds the children recursively through this class's own
     * CREATOR.
     */
    protected CommonMaterialEntity(Parcel in) {
        this.type = in.readInt();
        this.id = in.readInt();
        this.desc = in.readString();
        this.children = in.createTypedArrayList(CommonMaterialEntity.CREATOR);
    }

    public static final Parcelable.Creator<CommonMaterialEntity> CREATOR = new Parcelable.Creator<CommonMaterialEntity>() {
        @Override
        public CommonMaterialEntity createFromParcel(Parcel source) {
            return new CommonMaterialEntity(source);
        }

        @Override
        public CommonMaterialEntity[] newArray(int size) {
            return new CommonMaterialEntity[size];
        }
    };
}
