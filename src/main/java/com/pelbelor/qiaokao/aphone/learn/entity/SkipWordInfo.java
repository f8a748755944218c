/*
 * Parcelable bundle of WordInfo items plus dictation delay, title, practice, book, knowledge,
 * function type and guid values for the listen-and-speak screen. writeToParcel and the Parcel
 * constructor must handle the same fields in the same order, since a Parcel is read back by
 * position. The two-argument constructor and setTitle set only some fields; the rest are assigned
 * directly.
 */
package com.pelbelor.qiaokao.aphone.learn.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.pelbelor.qiaokao.aphone.learn.entity.rsp.WordInfo;

import java.util.List;

/**
 *  跳转到听说功能
 */

public class SkipWordInfo implements Parcelable {
    public List<WordInfo> wordInfoList;

    /**
     * The value to store in functionType for the listen-and-speak function.
     */
    public static final int FUNCTION_TYPE_LISTEN_SPEAK = 1;

    /**
     * Sets only the word list and delay; title, ids, functionType and guid keep their defaults.
     */
    public SkipWordInfo(List<WordInfo> wordInfoList, int dictationDelayTime) {
        this.wordInfoList = wordInfoList;
        this.dictationDelayTime = dictationDelayTime;
    }

    //从能力练习
    public int practiceType ;
    public int book_id ;
    public int knowledge_id;

    //听说功能跳转
    public int functionType;    // 功能类型 1 听说
    public String guid;         // guid（只有听说功能会使用）

    public int dictationDelayTime;

    /**
     * The only chainable setter; it returns this so title can be added right after construction.
     */
    public SkipWordInfo setTitle(String title) {
        this.title = title;
        return this;
    }

    public String title;

    public SkipWordInfo() {
    }




    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order: list, delay, title, practiceType, book_id, knowledge_id, functionType, guid. A
        // null list is written as an empty marker and read back as null, not as an empty list.
        dest.writeTypedList(this.wordInfoList);
        dest.writeInt(this.dictationDelayTime);
        dest.writeString(this.title);
        dest.writeInt(this.practiceType);
        dest.writeInt(this.book_id);
        dest.writeInt(this.knowledge_id);
        dest.writeInt(this.functionType);
        dest.writeString(this.guid);
    }

    protected SkipWordInfo(Parcel in) {
        // Reads in the exact order writeToParcel writes; moving or adding a field on only one side
        // shifts every later value.
        this.wordInfoList = in.createTypedArrayList(WordInfo.CREATOR);
        this.dictationDelayTime = in.readInt();
        this.title = in.readString();
        this.practiceType = in.readInt();
        this.book_id = in.readInt();
        this.knowledge_id = in.readInt();
        this.functionType = in.readInt();
        this.guid = in.readString();
    }

    public static final Parcelable.Creator<SkipWordInfo> CREATOR = new Parcelable.Creator<SkipWordInfo>() {
        @Override
        public SkipWordInfo createFromParcel(Parcel source) {
            return new SkipWordInfo(source);
        }

        @Override
        public SkipWordInfo[] newArray(int size) {
            return new SkipWordInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
