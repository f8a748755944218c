/*
 * Request data for adding content to a notebook. It is filled through chained setters that each
 * return this, and it is passed between Android components as a Parcelable. grade_id and source
 * start at -1 rather than 0, so an unset value can be told apart from a set zero. Ten fields go
 * into the parcel in a fixed order of ints and strings, and the Parcel constructor reads them back
 * in that same order.
 */
package com.pelbelor.qiaokao.aphone.me.entity.req;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 加到笔记本
 */
public class ReqAddToNotebook implements Parcelable {
    public int subject_id;
    public int type;
    public String content;
    /**
     * Starts at -1, so a request that never calls setGrade_id carries -1 rather than 0.
     */
    public int grade_id = -1;
    /**
     * The default -1 equals SOURCE_DICTIONARY, so a request with no setSource call matches the
     * dictionary source.
     */
    public int source = -1;
    public int phrase;
    public int record_id;
    public String title;
    public String left;
    public String right;

    public static final int SOURCE_DICTIONARY = -1;//字词本


    /**
     * Each setter returns this, so a request can be built in one chain, e.g. new
     * ReqAddToNotebook().setSubject_id(3).setType(1).setContent(text).
     */
    public ReqAddToNotebook setRecordId(int record_id) {
        this.record_id = record_id;
        return this;
    }

    public ReqAddToNotebook setTitle(String title) {
        this.title = title;
        return this;
    }

    public ReqAddToNotebook setLeft(String left) {
        this.left = left;
        return this;
    }

    public ReqAddToNotebook setRight(String right) {
        this.right = right;
        return this;
    }

    public ReqAddToNotebook setSubject_id(int subject_id) {
        this.subject_id = subject_id;
        return this;
    }

    public ReqAddToNotebook setPhrase(int phrase) {
        this.phrase = phrase;
        return this;
    }

    public ReqAddToNotebook setType(int type) {
        this.type = type;
        return this;
    }

    public ReqAddToNotebook setContent(String content) {
        this.content = content;
        return this;
    }

    public ReqAddToNotebook setGrade_id(int grade_id) {
        this.grade_id = grade_id;
        return this;
    }

    public ReqAddToNotebook setSource(int source) {
        this.source = source;
        return this;
    }

    public ReqAddToNotebook() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order must match the read order in the Parcel constructor exactly; if the two
        // differ, every field after the first mismatch is read with the wrong value.
        dest.writeInt(this.subject_id);
        dest.writeInt(this.type);
        // Parcel.writeString accepts null, so content, title, left and right may be unset and come
        // back as null.
        dest.writeString(this.content);
        dest.writeInt(this.grade_id);
        dest.writeInt(this.source);
        dest.writeInt(this.phrase);
        dest.writeInt(this.record_id);
        dest.writeString(this.title);
        dest.writeString(this.left);
        dest.writeString(this.right);
    }

    /**
     * Called by CREATOR; it reads the ten values back in exactly the order writeToParcel wrote
     * them.
     */
    protected ReqAddToNotebook(Parcel in) {
        this.subject_id = in.readInt();
        this.type = in.readInt();
        this.content = in.readString();
        this.grade_id = in.readInt();
        this.source = in.readInt();
        this.phrase = in.readInt();
        this.record_id = in.readInt();
        this.title = in.readString();
        this.left = in.readString();
        this.right = in.readString();
    }

    /**
     * Android looks up this static CREATOR to rebuild the request from a Parcel.
     */
    public static final Creator<ReqAddToNotebook> CREATOR = new Creator<ReqAddToNotebook>() {
        @Override
        public ReqAddToNotebook createFromParcel(Parcel source) {
            return new ReqAddToNotebook(source);
        }

        @Override
        public ReqAddToNotebook[] newArray(int size) {
            return new ReqAddToNotebook[size];
        }
    };
}
