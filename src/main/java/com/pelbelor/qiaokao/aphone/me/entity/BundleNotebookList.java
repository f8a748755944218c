/*
 * Carries the chosen notebook to the screen that opens it, as a Parcelable. writeToParcel writes
 * the name and then four ints, and the Parcel constructor reads them back in the same order.
 * CREATOR is what Android uses to rebuild the object on the other side.
 */
package com.pelbelor.qiaokao.aphone.me.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The notebook a notebook screen opens: note_type 0 is a wrong-question book, 1 a key-point notebook.
 */
public class BundleNotebookList implements Parcelable {
    public String name;
    public int note_type;
    public int subject_id;
    public int grade;
    public int catalog_id;

    /**
     * Lets callers fill the fields directly before putting the object into a Bundle or Intent.
     */
    public BundleNotebookList() {
    }

    /**
     * The reads must stay in writeToParcel's order; since four fields are ints, a swapped pair,
     * such as grade and subject_id, would go unnoticed.
     */
    protected BundleNotebookList(Parcel in) {
        name = in.readString();
        note_type = in.readInt();
        subject_id = in.readInt();
        grade = in.readInt();
        catalog_id = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeInt(note_type);
        dest.writeInt(subject_id);
        dest.writeInt(grade);
        dest.writeInt(catalog_id);
    }

    @Override
    public int describeContents() {
        // 0: no file descriptors are written.
        return 0;
    }

    public static final Creator<BundleNotebookList> CREATOR = new Creator<BundleNotebookList>() {
        @Override
        public BundleNotebookList createFromParcel(Parcel in) {
            return new BundleNotebookList(in);
        }

        @Override
        public BundleNotebookList[] newArray(int size) {
            return new BundleNotebookList[size];
        }
    };
}
