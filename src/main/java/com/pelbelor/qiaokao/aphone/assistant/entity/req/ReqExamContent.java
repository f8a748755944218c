/*
 * Builds exam-content request parameters through chained setters and parcels them after the fields
 * of BaseReqEntity. writeToParcel calls super first and the Parcel constructor calls super(in)
 * first. This places the base fields ahead of these four ints and keeps the reads aligned.
 */
package com.pelbelor.qiaokao.aphone.assistant.entity.req;

import android.os.Parcel;
import android.os.Parcelable;

import com.pelbelor.qiaokao.aphone.common.entity.BaseReqEntity;

public class ReqExamContent extends BaseReqEntity {
    public int subject_id;
    public int learning_res_id;
    public int page_id;
    public int catalog_id;


    public ReqExamContent(){

    }

    /**
     * Sets only learning_res_id; the other ids stay 0 until a setter changes them.
     */
    public ReqExamContent(int resourceId){
        learning_res_id = resourceId;
    }

    /**
     * Each setter returns this so calls can be chained. For example, new
     * ReqExamContent(5).setSubjectId(2).setPageId(7) leaves catalog_id at 0.
     */
    public ReqExamContent setSubjectId(int subjectId){
        subject_id = subjectId;
        return this;
    }

    public ReqExamContent setLearningResId(int learningResId){
        learning_res_id = learningResId;
        return this;
    }

    public ReqExamContent setPageId(int pageId){
        page_id = pageId;
        return this;
    }


    public ReqExamContent setCatalogId(int catalogId){
        catalog_id = catalogId;
        return this;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(this.subject_id);
        dest.writeInt(this.learning_res_id);
        dest.writeInt(this.page_id);
        dest.writeInt(this.catalog_id);
    }

    protected ReqExamContent(Parcel in) {
        super(in);
        this.subject_id = in.readInt();
        this.learning_res_id = in.readInt();
        this.page_id = in.readInt();
        this.catalog_id = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Lets Android rebuild the request from a Parcel by calling the protected constructor, which
     * restores the base fields first.
     */
    public static final Parcelable.Creator<ReqExamContent> CREATOR = new Parcelable.Creator<ReqExamContent>() {
        @Override
        public ReqExamContent createFromParcel(Parcel source) {
            return new ReqExamContent(source);
        }

        @Override
        public ReqExamContent[] newArray(int size) {
            return new ReqExamContent[size];
        }
    };
}
