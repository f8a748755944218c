/*
 * Subject node for the paper home page with its condition tree and the user's condition attached;
 * it parcels the id, name, attached condition and child list in that order, and the Parcel
 * constructor reads them in the same order.
 */
package com.pelbelor.qiaokao.aphone.practice.entity.rsp;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * @ Description: 试卷主页条件实体子父级
 */
public class RspTestPaperSubject implements Parcelable {
    public int id;
    public String name;
    public ArrayList<ConditionEntity> child;
    /**
     * PaperViewModel.loadSubjects sets this from the user_data entry whose subject_id equals id,
     * or from a new default.
     */
    public UserCondition userCondition;


    public RspTestPaperSubject() {
    }


    @Override
    public int describeContents() {

        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.name);
        dest.writeParcelable(this.userCondition, flags);
        dest.writeTypedList(this.child);
    }

    protected RspTestPaperSubject(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
        // Read with UserCondition's class loader so that the nested Parcelable can be rebuilt.
        this.userCondition = in.readParcelable(UserCondition.class.getClassLoader());
        this.child = in.createTypedArrayList(ConditionEntity.CREATOR);
    }

    public static final Creator<RspTestPaperSubject> CREATOR = new Creator<RspTestPaperSubject>() {
        @Override
        public RspTestPaperSubject createFromParcel(Parcel source) {
            return new RspTestPaperSubject(source);
        }

        @Override
        public RspTestPaperSubject[] newArray(int size) {
            return new RspTestPaperSubject[size];
        }
    };
}
