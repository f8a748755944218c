/*
 * One timed-text page that can travel in a Parcel: writeToParcel writes the page number and then
 * the section list, and the Parcel constructor reads them back in that order, building the
 * sections through LrcSectionsEntity.CREATOR.
 */
package com.pelbelor.qiaokao.aphone.learn.entity.abctime;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

public class LrcPageEntity implements Parcelable, Serializable {

    public int page_number; //这页的页码
    public List<LrcSectionsEntity> sections;

    public LrcPageEntity() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.page_number);
        // writeTypedList marks a null list with -1, and createTypedArrayList then returns null, so
        // null survives the round trip instead of becoming an empty list.
        dest.writeTypedList(this.sections);
    }

    protected LrcPageEntity(Parcel in) {
        this.page_number = in.readInt();
        this.sections = in.createTypedArrayList(LrcSectionsEntity.CREATOR);
    }

    public static final Creator<LrcPageEntity> CREATOR = new Creator<LrcPageEntity>() {
        @Override
        public LrcPageEntity createFromParcel(Parcel source) {
            return new LrcPageEntity(source);
        }

        @Override
        public LrcPageEntity[] newArray(int size) {
            return new LrcPageEntity[size];
        }
    };
}
