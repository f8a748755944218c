/*
 * Carries one collection request for a word, video or article, together with its textbook,
 * catalogue and page context, and moves it between Android components as a Parcelable. The Parcel
 * constructor and writeToParcel handle the same thirteen fields in the same fixed order, and
 * CREATOR depends on that match to rebuild the object that writeToParcel wrote.
 */
package com.pelbelor.qiaokao.aphone.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 收藏请求实体
 */
public class ReqCollection implements Parcelable {

    /**
     * Values for if_collection. A request sends 1 to collect the resource and 0 to cancel the
     * collection.
     */
    public static final int NO_COLLECTION = 0;
    public static final int HAS_COLLECTION = 1;

    /**
     * Values for type, numbered the same way as the type field's documented list.
     */
    public static final int TYPE_WORD = 1;
    public static final int TYPE_VIDEO = 2;
    public static final int TYPE_ARTICLE = 3;

    /**
     * Values for source, numbered to match the list documented on the source field.
     */
    public static final int SOURCE_WORD_DIGITAL = 1;
    public static final int SOURCE_WORD_SPEAK = 2;
    public static final int SOURCE_WORD_DICTIONARY = 3;
    public static final int SOURCE_VIDEO_DIGITAL = 4;
    public static final int SOURCE_VIDEO_DIFFICULT = 5;
    public static final int SOURCE_ARTICLE = 6;

    /**
     * "type": "integer, 资源类型 1=单词，2=视频，3=文章",
     */
    public int type;

    /**
     * "source": "integer, 资源来源 1=单词巩固，2=口语练习，3=词典释义，4=数字原声视频，5=难句讲解，6=微课时文",
     */
    public int source;

    /**
     * "resource_id": "integer, 资源id 单词/词组的id，视频的id，文章的id",
     */
    public int resource_id;

    /**
     * "resource_content": "string, 单词=释义，词组=释义，视频=难句，文章=标题",
     */
    public String resource_content;

    /**
     * "book_id": "integer, 教材id",
     */
    public int book_id;

    /**
     * "model_id": "integer, 教材模块id",
     */
    public int model_id;

    /**
     * "guid": "string, 当前页面guid",
     */
    public String guid;

    /**
     * "first_catalog_content": "string, 一级目录content",
     */
    public String first_catalog_content;

    /**
     * "last_catalog_content": "string, 二级目录content",
     */
    public String last_catalog_content;

    /**
     * "if_collection": "integer, 收藏状态 1-收藏 0-取消收藏",
     */
    public int if_collection;

    /**
     * Parcelled after if_collection and before from, so its position must match in writeToParcel
     * and in the Parcel constructor.
     */
    public int collection_id;

    /**
     * 0：手机考听读模式；1：手机考模式；2：手机考下列题目列表
     */
    public int from;

    /** position, */
//    "position": "integer, 资源位置:
// 1=口语练习页单词/例句/翻译，
// 2=口语练习例句详情页例句翻译，
// 3=口语结果页单词，
// 4=数字资源页单词/例句/翻译，
// 5=课文页句子，
// 6=语法课词典单词，
// 7=举一反三页单词，
// 8=课文跟读，
// 9=百科讯飞语音评测,
// 10=例句详情页单词,
// 11=听说考试
    public int position;

    /**
     * Leaves every int at 0 and every String null. Callers assign the public fields they need
     * directly.
     */
    public ReqCollection() {
    }

    /**
     * A Parcel stores no field names, so this must read in exactly the order writeToParcel writes.
     * If a field is added, removed or moved on only one side, every later value lands in the wrong
     * field.
     */
    protected ReqCollection(Parcel in) {
        type = in.readInt();
        source = in.readInt();
        resource_id = in.readInt();
        resource_content = in.readString();
        book_id = in.readInt();
        model_id = in.readInt();
        guid = in.readString();
        first_catalog_content = in.readString();
        last_catalog_content = in.readString();
        if_collection = in.readInt();
        collection_id = in.readInt();
        from = in.readInt();
        position = in.readInt();
    }

    /**
     * Android calls createFromParcel to rebuild an instance and newArray to allocate typed arrays.
     */
    public static final Creator<ReqCollection> CREATOR = new Creator<ReqCollection>() {
        @Override
        public ReqCollection createFromParcel(Parcel in) {
            return new ReqCollection(in);
        }

        @Override
        public ReqCollection[] newArray(int size) {
            return new ReqCollection[size];
        }
    };

    /**
     * Nothing here is a file descriptor, so no special content flags are reported.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * flags is ignored. Null strings survive the trip, because Parcel.writeString accepts null and
     * readString returns it as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeInt(source);
        dest.writeInt(resource_id);
        dest.writeString(resource_content);
        dest.writeInt(book_id);
        dest.writeInt(model_id);
        dest.writeString(guid);
        dest.writeString(first_catalog_content);
        dest.writeString(last_catalog_content);
        dest.writeInt(if_collection);
        dest.writeInt(collection_id);
        dest.writeInt(from);
        dest.writeInt(position);
    }
}
