/*
 * Word lookup request for the dictionary, built with chainable setters and made Parcelable so it
 * can travel between Android components. It carries a query string, a single word id and word ids
 * in two forms: an int array wordIds and an Integer list word_ids. It also carries entry-source,
 * drawer-position and record markers. writeToParcel and the Parcel constructor share one order:
 * query, word_id, wordPosition, wordIds, position, type, record_id, word_ids, favorSource, from.
 */
package com.pelbelor.qiaokao.aphone.learn.entity.req;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class ReqWordSearch implements Parcelable {
    public String query;
    public int word_id;
    // 记录从哪进入的 1:从我收藏的单词列表 2:从词典的我的收藏列表
    public int from;
    /**
     * Values for from. favorSource takes the separate SKIP_FROM_* values 4 and 5, so the two
     * ranges do not overlap.
     */
    public static final int FROM_MY_COLLECTION_LIST = 1;
    public static final int FROM_MY_WEB = 2;

    // 学到单词 1:从学习单词 2:从单词听写 3:字典组句
    public int wordPosition;

    public int type;
    public static final int TYPE_ENG_DICTIONARL = 1;//典学习单词
    public static final int TYPE_ENG_LISTEN = 2;//听写
    public static final int TYPE_ENG_SINGLE_WORD = 3;//单词

    public int[] wordIds;

    // 词典的抽屉位置
    public int position;

    //词典来源
    public static final int SKIP_FROM_CN_NOTEBOOK = 4;//从中文学习笔记进入的词典
    public static final int SKIP_FROM_ENG_NOTEBOOK = 5;//从英文学习笔记进入的词典
    public int favorSource;

    public List<Integer> word_ids;

    public int record_id;

    public static final int LEVEL_QK = 2;

    /**
     * Each setter returns this so calls chain, for example new
     * ReqWordSearch().setWordId(33).setType(TYPE_ENG_SINGLE_WORD).
     */
    public ReqWordSearch setRecordId(int recordId) {
        this.record_id = recordId;
        return this;
    }

    public ReqWordSearch setWordId(int wordId) {
        this.word_id = wordId;
        return this;
    }

    public ReqWordSearch setType(int type) {
        this.type = type;
        return this;
    }


    public ReqWordSearch setWordPosition(int wordPosition) {
        this.wordPosition = wordPosition;
        return this;
    }

    public ReqWordSearch setWordIds(int[] wordIds) {
        this.wordIds = wordIds;
        return this;
    }

    public ReqWordSearch(String query) {
        this.query = query;
    }

    public ReqWordSearch() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.query);
        dest.writeInt(this.word_id);
        dest.writeInt(this.wordPosition);
        // writeIntArray accepts a null array and createIntArray below then returns null, so
        // wordIds may be null after unparceling.
        dest.writeIntArray(this.wordIds);
        dest.writeInt(this.position);
        dest.writeInt(this.type);
        dest.writeInt(this.record_id);
        dest.writeList(this.word_ids);
        dest.writeInt(this.favorSource);
        dest.writeInt(this.from);
    }

    protected ReqWordSearch(Parcel in) {
        this.query = in.readString();
        this.word_id = in.readInt();
        this.wordPosition = in.readInt();
        this.wordIds = in.createIntArray();
        this.position = in.readInt();
        this.type = in.readInt();
        this.record_id = in.readInt();
        // word_ids is created before readList fills it, so it is never null after unparceling,
        // unlike wordIds.
        this.word_ids = new ArrayList<Integer>();
        in.readList(this.word_ids, Integer.class.getClassLoader());
        this.favorSource = in.readInt();
        this.from = in.readInt();
    }

    public static final Creator<ReqWordSearch> CREATOR = new Creator<ReqWordSearch>() {
        @Override
        public ReqWordSearch createFromParcel(Parcel source) {
            return new ReqWordSearch(source);
        }

        @Override
        public ReqWordSearch[] newArray(int size) {
            return new ReqWordSearch[size];
        }
    };
}
