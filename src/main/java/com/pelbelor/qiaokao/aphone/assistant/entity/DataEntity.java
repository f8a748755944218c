/*
 * Room table row holding cover, grade, subject, term, video count and size, book and user fields,
 * which can also be passed in a Parcel. The Parcel constructor and writeToParcel handle every
 * field in one shared order, including the generated id, so a parceled copy still refers to the
 * same row.
 */
package com.pelbelor.qiaokao.aphone.assistant.entity;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity
public class DataEntity implements Parcelable {

    /**
     * Room generates the key on insert while it is 0, which is the value in a new DataEntity.
     */
    @PrimaryKey(autoGenerate = true)
    public int id;
    public String cover_img_url;
    public String grade_name;
    public int learning_res_id;
    public String name;
    public String subject_name;
    public int type;
    public int grade;
    public int term;
    public int video_count;
    public long video_size;
    public long book_id;
    public long uid;
    public int res_type;

    protected DataEntity(Parcel in) {
        id = in.readInt();
        cover_img_url = in.readString();
        grade_name = in.readString();
        learning_res_id = in.readInt();
        name = in.readString();
        subject_name = in.readString();
        type = in.readInt();
        grade = in.readInt();
        term = in.readInt();
        video_count = in.readInt();
        video_size = in.readLong();
        book_id = in.readLong();
        uid = in.readLong();
        res_type = in.readInt();
    }

    /**
     * Room builds rows read from the table through this no-argument constructor; the Parcel
     * constructor serves only CREATOR.
     */
    public DataEntity() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(cover_img_url);
        dest.writeString(grade_name);
        dest.writeInt(learning_res_id);
        dest.writeString(name);
        dest.writeString(subject_name);
        dest.writeInt(type);
        dest.writeInt(grade);
        dest.writeInt(term);
        dest.writeInt(video_count);
        dest.writeLong(video_size);
        dest.writeLong(book_id);
        dest.writeLong(uid);
        dest.writeInt(res_type);
    }

    public static final Parcelable.Creator<DataEntity> CREATOR = new Creator<DataEntity>() {
        @Override
        public DataEntity createFromParcel(Parcel source) {
            return new DataEntity(source);
        }

        @Override
        public DataEntity[] newArray(int size) {
            return new DataEntity[size];
        }
    };
}
