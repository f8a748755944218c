/*
 * A practice history summary: subject and source tab lists plus the overall right count, question
 * count and study time. Subject is Parcelable so a chosen subject can move between Android
 * components, while TabItem is a plain holder. SOURCE_TYPE_PAPER (5) names the paper source.
 */
package com.pelbelor.qiaokao.aphone.me.entity.rsp;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class RspPracticeHistory {

    /**
     * 试卷
     */
    public static final int SOURCE_TYPE_PAPER = 5;

    public ArrayList<Subject> subject_list;
    public List<TabItem> source_list;
    public int right_count;
    public int question_count;
    public int study_time;

    /**
     * A subject id and name, which can be built empty, from both values or from a Parcel.
     */
    public static class Subject implements Parcelable {

        public int subject;
        public String subject_name;

        public Subject() {
        }

        public Subject(int subject, String subject_name) {
            this.subject = subject;
            this.subject_name = subject_name;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes the int and then the string, and the Parcel constructor reads them in the same
         * order; if one side changes alone, both fields are misread.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.subject);
            dest.writeString(this.subject_name);
        }

        protected Subject(Parcel in) {
            this.subject = in.readInt();
            this.subject_name = in.readString();
        }

        /**
         * Android looks up this static CREATOR to rebuild a Subject through the Parcel
         * constructor.
         */
        public static final Parcelable.Creator<Subject> CREATOR = new Parcelable.Creator<Subject>() {
            @Override
            public Subject createFromParcel(Parcel source) {
                return new Subject(source);
            }

            @Override
            public Subject[] newArray(int size) {
                return new Subject[size];
            }
        };
    }

    /**
     * One source tab: a source code and its display name, with an empty constructor and one that
     * sets both fields.
     */
    public static class TabItem {
        public int source;
        public String source_name;

        public TabItem(int source, String source_name) {
            this.source = source;
            this.source_name = source_name;
        }

        public TabItem() {
        }
    }
}
