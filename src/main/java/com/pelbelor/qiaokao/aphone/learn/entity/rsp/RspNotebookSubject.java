/*
 * Describes one subject together with the notebook types listed under it, and can travel through a
 * Parcel. The outer writeToParcel writes the subject id and name, then passes type_list to
 * writeTypedList, which calls NotebookType.writeToParcel for each entry. The parcel constructor
 * reads them back in the same order, using NotebookType.CREATOR for the list.
 */
package com.pelbelor.qiaokao.aphone.learn.entity.rsp;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class RspNotebookSubject implements Parcelable {


    public int subject_id;
    public String subject_name;
    public ArrayList<NotebookType> type_list;


    public RspNotebookSubject() {}

    /**
     * Keeps the caller's ArrayList itself rather than a copy, so later changes to that list show
     * up in this object.
     */
    public RspNotebookSubject(int subject_id, String subject_name, ArrayList<NotebookType> type_list) {
        this.subject_id = subject_id;
        this.subject_name = subject_name;
        this.type_list = type_list;
    }

    /**
     * One entry of the subject's type list: an int code and its display name, parcelled as that
     * pair.
     */
    public static class NotebookType implements Parcelable {
        public int type;
        public String name;

        public NotebookType() {
        }

        public NotebookType(int type, String name) {
            this.type = type;
            this.name = name;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.type);
            dest.writeString(this.name);
        }

        /**
         * Reads type before name, matching writeToParcel; the two must change together.
         */
        protected NotebookType(Parcel in) {
            this.type = in.readInt();
            this.name = in.readString();
        }

        public static final Creator<NotebookType> CREATOR = new Creator<NotebookType>() {
            @Override
            public NotebookType createFromParcel(Parcel source) {
                return new NotebookType(source);
            }

            @Override
            public NotebookType[] newArray(int size) {
                return new NotebookType[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.subject_id);
        dest.writeString(this.subject_name);
        // A null type_list is written as a null marker and read back as null by
        // createTypedArrayList, not as an empty list.
        dest.writeTypedList(this.type_list);
    }

    /**
     * Int, string, then the typed list, in the order writeToParcel wrote them.
     */
    protected RspNotebookSubject(Parcel in) {
        this.subject_id = in.readInt();
        this.subject_name = in.readString();
        this.type_list = in.createTypedArrayList(NotebookType.CREATOR);
    }

    public static final Creator<RspNotebookSubject> CREATOR = new Creator<RspNotebookSubject>() {
        @Override
        public RspNotebookSubject createFromParcel(Parcel source) {
            return new RspNotebookSubject(source);
        }

        @Override
        public RspNotebookSubject[] newArray(int size) {
            return new RspNotebookSubject[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
