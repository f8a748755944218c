/*
 * A wrong-question book response with two lists: per-subject error notes, each with a cover, name
 * and count, and per-subject review paper summaries. ReviewPaper is Parcelable so one summary can
 * be handed to another Android component, while MyErrorNote is a plain holder.
 */
package com.pelbelor.qiaokao.aphone.me.entity.rsp;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class RspWrongBookEntity {

    public List<MyErrorNote> my_error_note;//错题本
    public List<ReviewPaper> review_paper;//综合复习试卷

    /**
     * One subject's error note: cover image, subject name and id, and the number of entries.
     */
    public static class MyErrorNote {

        public String cover_img_url;//封面
        public String subject_name;
        public int count;
        public int subject_id;
    }

    /**
     * Paper counts for one subject; total_count is a separate field, and this class neither
     * computes nor checks it against the other two counts.
     */
    public static class ReviewPaper implements Parcelable {


        public int subject_id;//科目id，0-预留代表全部
        public String subject_name;//科目名称
        public int total_count;//全部试卷数量
        public int study_count;//已学习
        public int no_study_count;//未学习

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Five values are written in the order int, string, int, int, int; the Parcel
            // constructor must read them in this same order, or the later fields take the wrong
            // values.
            dest.writeInt(this.subject_id);
            dest.writeString(this.subject_name);
            dest.writeInt(this.total_count);
            dest.writeInt(this.study_count);
            dest.writeInt(this.no_study_count);
        }

        public ReviewPaper() {
        }

        protected ReviewPaper(Parcel in) {
            this.subject_id = in.readInt();
            this.subject_name = in.readString();
            this.total_count = in.readInt();
            this.study_count = in.readInt();
            this.no_study_count = in.readInt();
        }

        /**
         * Android looks up this static CREATOR to rebuild a ReviewPaper through the Parcel
         * constructor.
         */
        public static final Parcelable.Creator<ReviewPaper> CREATOR = new Parcelable.Creator<ReviewPaper>() {
            @Override
            public ReviewPaper createFromParcel(Parcel source) {
                return new ReviewPaper(source);
            }

            @Override
            public ReviewPaper[] newArray(int size) {
                return new ReviewPaper[size];
            }
        };
    }
}
