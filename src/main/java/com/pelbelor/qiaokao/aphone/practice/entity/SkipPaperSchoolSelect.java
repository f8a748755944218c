/*
 * Carries a subject id, a type and a list of selected condition nodes between Android components
 * as a Parcelable; writeToParcel and the Parcel constructor must handle the fields in the same
 * order.
 */
package com.pelbelor.qiaokao.aphone.practice.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.pelbelor.qiaokao.aphone.practice.entity.rsp.ConditionEntity;

import java.util.ArrayList;

/**
 * @ Description: 传递选中学校试卷条件实体
 */
public class SkipPaperSchoolSelect implements Parcelable {
    public int type;
    public int subjectId;
    public ArrayList<ConditionEntity> conditions;

    public SkipPaperSchoolSelect() {
    }


    @Override
    public int describeContents() {

        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.subjectId);
        // The sequence subjectId, conditions, type is fixed because the Parcel constructor reads
        // in exactly this order, so adding or reordering a field here needs the same change there.
        dest.writeTypedList(this.conditions);
        dest.writeInt(this.type);
    }

    protected SkipPaperSchoolSelect(Parcel in) {
        this.subjectId = in.readInt();
        this.conditions = in.createTypedArrayList(ConditionEntity.CREATOR);
        this.type = in.readInt();
    }

    public static final Creator<SkipPaperSchoolSelect> CREATOR = new Creator<SkipPaperSchoolSelect>() {
        @Override
        public SkipPaperSchoolSelect createFromParcel(Parcel source) {
            return new SkipPaperSchoolSelect(source);
        }

        @Override
        public SkipPaperSchoolSelect[] newArray(int size) {
            return new SkipPaperSchoolSelect[size];
        }
    };
}
