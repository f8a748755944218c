/*
 * Bundles a book with study data about it, such as comment and read counts, if_ flags, module id
 * lists and an optional AI courseware resource, and parcels the whole tree. The nested BookInfo
 * and AiBookResource are written with writeParcelable and rebuilt through their own CREATORs,
 * using their class loaders. Each nested class must therefore keep its own write and read order in
 * step. The outer type follows the same rule: the order in writeToParcel must equal the order in
 * the Parcel constructor.
 */
package com.pelbelor.qiaokao.aphone.assistant.entity.coaching;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class BookStudyInfo implements Parcelable {
    public BookInfo book_info;
    public int comment_count;
    public int comment_star_count;
    public int if_collect;
    public int if_comment;
    public int if_read;
    public long book_id;
    public List<Integer> module_id_list;
    public List<Integer> module_id_permission_list;
    public int read_count;
    public AiBookResource ai_book_resource;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The nested book is written first, and the constructor reads it first with BookInfo's
        // class loader so that its CREATOR can be found.
        dest.writeParcelable(this.book_info, flags);
        dest.writeInt(this.comment_count);
        dest.writeInt(this.comment_star_count);
        dest.writeInt(this.if_collect);
        dest.writeInt(this.if_comment);
        dest.writeInt(this.if_read);
        dest.writeLong(this.book_id);
        // Both module lists are written as generic lists; the constructor reads them back into new
        // ArrayLists, so they are non-null after unparcelling.
        dest.writeList(this.module_id_list);
        dest.writeList(this.module_id_permission_list);
        dest.writeInt(this.read_count);
        dest.writeParcelable(this.ai_book_resource, flags);
    }

    public BookStudyInfo() {
    }

    protected BookStudyInfo(Parcel in) {
        // A null book_info written by writeParcelable reads back as null, so callers must check it
        // before use.
        this.book_info = in.readParcelable(BookInfo.class.getClassLoader());
        this.comment_count = in.readInt();
        this.comment_star_count = in.readInt();
        this.if_collect = in.readInt();
        this.if_comment = in.readInt();
        this.if_read = in.readInt();
        this.book_id = in.readLong();
        this.module_id_list = new ArrayList<>();
        in.readList(this.module_id_list, Integer.class.getClassLoader());
        this.module_id_permission_list =  new ArrayList<>();
        in.readList(this.module_id_permission_list, Integer.class.getClassLoader());
        this.read_count = in.readInt();
        // Read last to match writeToParcel; it stays null if null was written.
        this.ai_book_resource = in.readParcelable(AiBookResource.class.getClassLoader());
    }

    public static final Creator<BookStudyInfo> CREATOR = new Creator<BookStudyInfo>() {
        @Override
        public BookStudyInfo createFromParcel(Parcel source) {
            return new BookStudyInfo(source);
        }

        @Override
        public BookStudyInfo[] newArray(int size) {
            return new BookStudyInfo[size];
        }
    };

    /**
     * Holds the courseware id, guid and two URLs for a book's AI resource. It parcels its four
     * fields in declaration order, and its constructor must read them in that same order.
     */
    public static class AiBookResource implements Parcelable {
        public long courseware_id;
        public String guid;
        /**
         * RESOURCE扩展
         */
        public String courseware_data_url;
        public String courseware_resource_url;



        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(this.courseware_id);
            dest.writeString(this.guid);
            dest.writeString(this.courseware_data_url);
            dest.writeString(this.courseware_resource_url);
        }

        public AiBookResource() {
        }

        protected AiBookResource(Parcel in) {
            this.courseware_id = in.readLong();
            this.guid = in.readString();
            this.courseware_data_url = in.readString();
            this.courseware_resource_url = in.readString();
        }

        public static final Creator<AiBookResource> CREATOR = new Creator<AiBookResource>() {
            @Override
            public AiBookResource createFromParcel(Parcel source) {
                return new AiBookResource(source);
            }

            @Override
            public AiBookResource[] newArray(int size) {
                return new AiBookResource[size];
            }
        };
    }
}
