/*
 * Carries a bottom dialog's content across a Parcel. writeToParcel flattens the title, the checked
 * id and the choice list, and the Parcel constructor, reached through CREATOR, rebuilds them in
 * that same order.
 */
package com.gallelio.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * What a CommonBottomDialog shows: a title, the choices and the id of the checked one. Parcelable,
 * so it travels in the dialog's arguments.
 */
public class ComDialogEntity implements Parcelable {
    public String title;
    /**
     * Meant to match the id of one ComItemDesc in list; nothing here checks that it does.
     */
    public int checkId;
    public List<ComItemDesc> list;

    public ComDialogEntity(String title, int checkId, List<ComItemDesc> list) {
        this.title = title;
        this.checkId = checkId;
        this.list = list;
    }

    protected ComDialogEntity(Parcel in) {
        title = in.readString();
        checkId = in.readInt();
        // Reads must follow writeToParcel's order exactly; a null list written by writeTypedList
        // comes back as null, not as an empty list.
        list = in.createTypedArrayList(ComItemDesc.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeInt(checkId);
        dest.writeTypedList(list);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ComDialogEntity> CREATOR = new Creator<ComDialogEntity>() {
        @Override
        public ComDialogEntity createFromParcel(Parcel in) {
            return new ComDialogEntity(in);
        }

        @Override
        public ComDialogEntity[] newArray(int size) {
            return new ComDialogEntity[size];
        }
    };
}
