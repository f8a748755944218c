/*
 * Answer submission request for a set of questions, made Parcelable so it can travel between
 * Android components. It carries three string lists for question guids, correctness and remarks,
 * and an integer list of word ids. functionType records which screen the submission came from.
 * writeToParcel and the Parcel constructor must stay in lockstep: fields go out and come back in
 * one fixed order, which differs from the declaration order.
 */
package com.pelbelor.qiaokao.aphone.learn.entity.req;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * description 题目提交答案参数
 */

public class ReqSubmitQuestionsResult implements Parcelable {

    /**
     * type : 0
     * subject_id : 0
     * book_id : 0
     * guid : string
     * source : 0
     * knowledge_id : 0
     * knowledge_name : string
     * take_time : 0
     * question_guids : ["string"]
     * if_right : ["string"]
     * remark : ["string"]
     */

    public static final int SOURCE_KNOWLEDGE = 3;

    public static final int TYPE_ENG_HANDLE_WORD_WRITE = 3;//手写

    public int type;
    public int subject_id;
    public int book_id;
    public String guid;
    public int source;
    public int knowledge_id;
    public String knowledge_name;
    public int take_time;
    public ArrayList<String> question_guids;
    public ArrayList<String> if_right;
    public ArrayList<String> remark;
    public ArrayList<Integer> word_id_list;
    /**
     * function_type : 0 记录是从哪里提交的题目   0:正常做题  1:听音视图  2:手写
     */
    public int functionType;

    public ReqSubmitQuestionsResult() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order starts book_id, if_right, knowledge_id and differs from the field
        // declarations, so the constructor below must mirror this sequence, not the declaration
        // list, or each following value shifts into the wrong field.
        dest.writeInt(this.book_id);
        dest.writeStringList(this.if_right);
        dest.writeInt(this.knowledge_id);
        dest.writeString(this.knowledge_name);
        dest.writeStringList(this.question_guids);
        dest.writeStringList(this.remark);
        dest.writeInt(this.source);
        dest.writeInt(this.subject_id);
        dest.writeInt(this.take_time);
        dest.writeInt(this.type);
        // writeList stores each element with a type marker, which readList in the constructor uses
        // to rebuild the Integer values.
        dest.writeList(this.word_id_list);
        dest.writeString(this.guid);
        // functionType is last on both sides, so a new field is easiest to add after it in both
        // methods.
        dest.writeInt(this.functionType);
    }

    protected ReqSubmitQuestionsResult(Parcel in) {
        this.book_id = in.readInt();
        this.if_right = in.createStringArrayList();
        this.knowledge_id = in.readInt();
        this.knowledge_name = in.readString();
        this.question_guids = in.createStringArrayList();
        this.remark = in.createStringArrayList();
        this.source = in.readInt();
        this.subject_id = in.readInt();
        this.take_time = in.readInt();
        this.type = in.readInt();
        // The list is created before readList because readList appends into an existing list
        // instead of returning one, so word_id_list is never null after unparceling.
        this.word_id_list = new ArrayList<Integer>();
        in.readList(this.word_id_list, Integer.class.getClassLoader());
        this.guid = in.readString();
        this.functionType = in.readInt();
    }

    public static final Creator<ReqSubmitQuestionsResult> CREATOR = new Creator<ReqSubmitQuestionsResult>() {
        @Override
        public ReqSubmitQuestionsResult createFromParcel(Parcel source) {
            return new ReqSubmitQuestionsResult(source);
        }

        @Override
        public ReqSubmitQuestionsResult[] newArray(int size) {
            return new ReqSubmitQuestionsResult[size];
        }
    };
}
