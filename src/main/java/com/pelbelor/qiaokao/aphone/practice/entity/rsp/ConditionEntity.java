/*
 * Tree node for paper filter conditions: each node has an id, a display name and an optional list
 * of child nodes, and it parcels itself recursively through that list. The int constants are id
 * values used when building such trees.
 */
package com.pelbelor.qiaokao.aphone.practice.entity.rsp;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class ConditionEntity implements Parcelable {
    public static final int TYPE_SYNC_MATERAIL = 1;
    // 单元试卷
    public static final int TYPE_FIRST_UNIT_PAPER = 1;
    public static final int TYPE_FIRST_MIDDLE_PAPER = 12;
    public static final int TYPE_FIRST_HIGH_PAPER = 13;

    public static final int TYPE_SCHOOL_TEST = 2;

    public int id;
    public String name;
    public ArrayList<ConditionEntity> child;

    public ConditionEntity() {

    }

    public ConditionEntity(int tag, String name) {
        this.id = tag;
        this.name = name;
    }

    /**
     * Returns this, so a node can be built and given its children in one expression.
     */
    public ConditionEntity setChild(ArrayList<ConditionEntity> child) {
        this.child = child;
        return this;
    }

    @Override
    public int describeContents() {

        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.name);
        dest.writeList(this.child);
    }

    protected ConditionEntity(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
        // The list is created before reading, so every node rebuilt from a Parcel has a child
        // list, possibly empty, rather than null.
        this.child = new ArrayList<>();
        in.readList(this.child, ConditionEntity.class.getClassLoader());
    }

    public static final Creator<ConditionEntity> CREATOR = new Creator<ConditionEntity>() {
        @Override
        public ConditionEntity createFromParcel(Parcel source) {
            return new ConditionEntity(source);
        }

        @Override
        public ConditionEntity[] newArray(int size) {
            return new ConditionEntity[size];
        }
    };
}
