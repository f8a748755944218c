/*
 * Models a three-level tree in which each grade holds its versions and each version holds its
 * books. The outer class has no fields and is not itself Parcelable; it only groups the three
 * nested classes. Each nested class writes its own scalars and then hands its child list to
 * Parcel.writeTypedList, which calls each child's writeToParcel in turn. Writing a single
 * GradeEntity therefore carries every version and book under it, and its CREATOR rebuilds the same
 * tree. The only rule across the classes is that each read constructor consumes values in exactly
 * the order its writeToParcel produced them.
 */
package com.pelbelor.qiaokao.aphone.learn.entity.rsp;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * <p/>
 * desc 同步教材筛选列表
 */

public class RspMaterialSelectEntity {

    /**
     * Top node of the tree: the grade's id and display name plus the versions offered for that
     * grade.
     */
    public static class GradeEntity implements Parcelable {
        public int grade_id;
        public String grade_name;
        public List<VersionEntity> version_list;

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.grade_id);
            dest.writeString(this.grade_name);
            // Writes each VersionEntity, and through it each BookEntity, into the same Parcel. A
            // null list is written as a marker that createTypedArrayList reads back as null, so an
            // absent list stays null rather than becoming empty.
            dest.writeTypedList(this.version_list);
        }

        public GradeEntity() {
        }

        /**
         * Must read int, string, list in the same sequence as writeToParcel. Swapping two reads
         * would shift every later value, for example handing the name bytes to an int.
         */
        protected GradeEntity(Parcel in) {
            this.grade_id = in.readInt();
            this.grade_name = in.readString();
            this.version_list = in.createTypedArrayList(VersionEntity.CREATOR);
        }

        /**
         * Used both by Parcel consumers and by GradeEntity's parent, which has none here, to
         * rebuild instances; newArray only allocates an array of nulls.
         */
        public static final Parcelable.Creator<GradeEntity> CREATOR = new Parcelable.Creator<GradeEntity>() {
            @Override
            public GradeEntity createFromParcel(Parcel source) {
                return new GradeEntity(source);
            }

            @Override
            public GradeEntity[] newArray(int size) {
                return new GradeEntity[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }
    }

    /**
     * Middle node: one version with its version and publisher names and the books it contains.
     */
    public static class VersionEntity implements Parcelable {
        public int version_id;
        public String version_name;
        public String publish_name;
        public List<BookEntity> book_list;

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.version_id);
            dest.writeString(this.version_name);
            dest.writeString(this.publish_name);
            dest.writeTypedList(this.book_list);
        }

        public VersionEntity() {
        }

        /**
         * Reads id, version_name, publish_name, then the book list, mirroring the write order; the
         * two strings cannot be swapped without swapping the names.
         */
        protected VersionEntity(Parcel in) {
            this.version_id = in.readInt();
            this.version_name = in.readString();
            this.publish_name = in.readString();
            this.book_list = in.createTypedArrayList(BookEntity.CREATOR);
        }

        public static final Parcelable.Creator<VersionEntity> CREATOR = new Parcelable.Creator<VersionEntity>() {
            @Override
            public VersionEntity createFromParcel(Parcel source) {
                return new VersionEntity(source);
            }

            @Override
            public VersionEntity[] newArray(int size) {
                return new VersionEntity[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }
    }

    /**
     * Leaf node with no child list, so its parcel form is just five flat values: int, string,
     * string, int, int.
     */
    public static class BookEntity implements Parcelable {
        public int book_id;
        public String name;
        public String img_url;
        /**
         * Each book stores its own grade_id; nothing here keeps it equal to the grade_id of the
         * GradeEntity that holds it.
         */
        public int grade_id;
        public int volume;

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.book_id);
            dest.writeString(this.name);
            dest.writeString(this.img_url);
            dest.writeInt(this.grade_id);
            dest.writeInt(this.volume);
        }

        public BookEntity() {
        }

        protected BookEntity(Parcel in) {
            this.book_id = in.readInt();
            this.name = in.readString();
            this.img_url = in.readString();
            this.grade_id = in.readInt();
            this.volume = in.readInt();
        }

        public static final Parcelable.Creator<BookEntity> CREATOR = new Parcelable.Creator<BookEntity>() {
            @Override
            public BookEntity createFromParcel(Parcel source) {
                return new BookEntity(source);
            }

            @Override
            public BookEntity[] newArray(int size) {
                return new BookEntity[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }
    }
}
