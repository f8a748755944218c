/*
 * Subject record with an id, a name and a remark that is passed through Android Parcels; the
 * constructor reads the two strings and then the int, in the order writeToParcel writes them.
 */
package com.pelbelor.qiaokao.aphone.school.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class SchoolSubjectEntity implements Parcelable {

    public int type_id;
    public String name;
    public String remark;

    /**
     * type_id is declared first but read last, so this order is tied to writeToParcel and not to
     * the field list.
     */
    protected SchoolSubjectEntity(Parcel in) {
        name = in.readString();
        remark = in.readString();
        type_id = in.readInt();
    }

    public static final Creator<SchoolSubjectEntity> CREATOR = new Creator<SchoolSubjectEntity>() {
        @Override
        public SchoolSubjectEntity createFromParcel(Parcel in) {
            return new SchoolSubjectEntity(in);
        }

        @Override
        public SchoolSubjectEntity[] newArray(int size) {
            return new SchoolSubjectEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(remark);
        dest.writeInt(type_id);
    }
}
