/*
 * Carries one assistant book (its subject, grade, term, cover and page count) between components
 * through a Parcel, writing its sixteen fields in a fixed order and reading them back in the same
 * order.
 */
package com.pelbelor.qiaokao.aphone.learn.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Any new field must be added to both writeToParcel and the Parcel constructor, at the same
 * position in each.
 */
public class EngAssistantBookEntity implements Parcelable {

    public int id;

    public int type;

    public String name;

    public String subject_id;

    public String subject_name;

    public int grade_id;

    public String grade_name;

    public int volume;

    public String term_name;

    /**
     * 书版本
     */
    public int book_type;

    /**
     * 封面类型
     */
    public int cover_type;

    public int cover_img_id;

    /**
     * 封面
     */
    public String cover_img_url;

    public String description;

    public int page_count;

    /**
     * 代理商id
     */
    public int agency_id;

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Order of writes: id, type, name, subject_id, subject_name, grade_id, grade_name, volume,
     * term_name, book_type, cover_type, cover_img_id, cover_img_url, description, page_count,
     * agency_id.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeInt(this.type);
        dest.writeString(this.name);
        dest.writeString(this.subject_id);
        dest.writeString(this.subject_name);
        dest.writeInt(this.grade_id);
        dest.writeString(this.grade_name);
        dest.writeInt(this.volume);
        dest.writeString(this.term_name);
        dest.writeInt(this.book_type);
        dest.writeInt(this.cover_type);
        dest.writeInt(this.cover_img_id);
        dest.writeString(this.cover_img_url);
        dest.writeString(this.description);
        dest.writeInt(this.page_count);
        dest.writeInt(this.agency_id);
    }

    public EngAssistantBookEntity() {
    }

    /**
     * Each read must match the write at the same position; for example the third value written is
     * name, so the third read is also the name string.
     */
    protected EngAssistantBookEntity(Parcel in) {
        this.id = in.readInt();
        this.type = in.readInt();
        this.name = in.readString();
        this.subject_id = in.readString();
        this.subject_name = in.readString();
        this.grade_id = in.readInt();
        this.grade_name = in.readString();
        this.volume = in.readInt();
        this.term_name = in.readString();
        this.book_type = in.readInt();
        this.cover_type = in.readInt();
        this.cover_img_id = in.readInt();
        this.cover_img_url = in.readString();
        this.description = in.readString();
        this.page_count = in.readInt();
        this.agency_id = in.readInt();
    }

    /**
     * Used by the platform to rebuild EngAssistantBookEntity objects and arrays from a Parcel.
     */
    public static final Parcelable.Creator<EngAssistantBookEntity> CREATOR = new Parcelable.Creator<EngAssistantBookEntity>() {
        @Override
        public EngAssistantBookEntity createFromParcel(Parcel source) {
            return new EngAssistantBookEntity(source);
        }

        @Override
        public EngAssistantBookEntity[] newArray(int size) {
            return new EngAssistantBookEntity[size];
        }
    };
}
