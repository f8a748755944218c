/*
 * Room table row for a video, with its teacher, question, module, image, audio and
 * print-calibration fields, which can also be passed in a Parcel. The Parcel constructor and
 * writeToParcel share their own field order, not the declaration order. A field added to one must
 * go at the same position in the other, or every later field reads the wrong bytes. progress is
 * the one declared field left out of the Parcel.
 */
package com.pelbelor.qiaokao.aphone.assistant.entity;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity
public class VideoEntity implements Parcelable {

    /**
     * Room fills in the key on insert while it is 0. Because id is parceled, a copy keeps the
     * row's key.
     */
    @PrimaryKey(autoGenerate = true)
    public int id;
    public int data_id;
    public long video_id;
    public long resource_id;
    public String video_name;
    public String video_url;
    public int type;
    public long uid;
    public String guid_list;
    public String teacher_avatar_url;
    public String teacher_name;
    public int teacher_uid;
    public String video_desc;
    public String answer_combine_image_url;
    public long video_size;
    public String trace_video_point_url;
    public String ques_map;
    public String water_mark_url;
    public String trace_url;
    public int template;
    public int calibrate_coor_x;
    public int calibrate_coor_y;
    public int print_content_width;
    public int print_content_height;
    public int version;
    public int video_duration;
    public String catalog_name;             //目录
    public String part_name;                //板块

    public String module_name;
    public int module_id;
    public int task_video_id;
    public int ques_order;
    public String question_name;
    public String ques_guid;

    public String content_combine_image_url;
    public String ques_url;

    public String audio_url;
    public int duration;
    public int task_id;
    public int state;
    /**
     * Not written to or read from the Parcel, so a copy made through CREATOR starts with progress
     * 0.
     */
    public int progress;
    public int skin_id;


    /**
     * Each read must mirror writeToParcel exactly, using readInt for writeInt, readLong for
     * writeLong and readString for writeString, in the same sequence. A mismatch shifts every
     * later value.
     */
    protected VideoEntity(Parcel in) {
        id = in.readInt();
        data_id = in.readInt();
        ques_url = in.readString();
        task_id = in.readInt();
        video_duration = in.readInt();
        state = in.readInt();
        answer_combine_image_url = in.readString();
        audio_url = in.readString();
        content_combine_image_url = in.readString();
        duration = in.readInt();
        module_id = in.readInt();
        module_name = in.readString();
        ques_guid = in.readString();
        ques_order = in.readInt();
        question_name = in.readString();
        task_video_id = in.readInt();
        teacher_avatar_url = in.readString();
        teacher_name = in.readString();
        teacher_uid = in.readInt();
        trace_url = in.readString();
        trace_video_point_url = in.readString();
        skin_id = in.readInt();
        video_size = in.readLong();
        ques_map = in.readString();
        water_mark_url = in.readString();
        template = in.readInt();
        calibrate_coor_x = in.readInt();
        calibrate_coor_y = in.readInt();
        // Height comes before width both here and in writeToParcel, unlike the declaration order;
        // keep the two in step.
        print_content_height = in.readInt();
        print_content_width = in.readInt();
        catalog_name = in.readString();
        part_name = in.readString();
        video_url = in.readString();
        video_id = in.readLong();
        uid = in.readLong();
        video_name = in.readString();
        video_desc = in.readString();
        guid_list = in.readString();
        resource_id = in.readLong();
        type = in.readInt();
        version = in.readInt();
    }

    /**
     * Public no-argument constructor that Room uses to build rows; the Parcel constructor exists
     * only for CREATOR.
     */
    public VideoEntity() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The flags are ignored. Every value is written directly, and any of the strings may be null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(data_id);
        dest.writeString(ques_url);
        dest.writeInt(task_id);
        dest.writeInt(video_duration);
        dest.writeInt(state);
        dest.writeString(answer_combine_image_url);
        dest.writeString(audio_url);
        dest.writeString(content_combine_image_url);
        dest.writeInt(duration);
        dest.writeInt(module_id);
        dest.writeString(module_name);
        dest.writeString(ques_guid);
        dest.writeInt(ques_order);
        dest.writeString(question_name);
        dest.writeInt(task_video_id);
        dest.writeString(teacher_avatar_url);
        dest.writeString(teacher_name);
        dest.writeInt(teacher_uid);
        dest.writeString(trace_url);
        dest.writeString(trace_video_point_url);
        dest.writeInt(skin_id);
        dest.writeLong(video_size);
        dest.writeString(ques_map);
        dest.writeString(water_mark_url);
        dest.writeInt(template);
        dest.writeInt(calibrate_coor_x);
        dest.writeInt(calibrate_coor_y);
        dest.writeInt(print_content_height);
        dest.writeInt(print_content_width);
        dest.writeString(catalog_name);
        dest.writeString(part_name);
        dest.writeString(video_url);
        dest.writeLong(video_id);
        dest.writeLong(uid);
        dest.writeString(video_name);
        dest.writeString(video_desc);
        dest.writeString(guid_list);
        dest.writeLong(resource_id);
        dest.writeInt(type);
        dest.writeInt(version);
    }

    /**
     * Parcelable requires this CREATOR. createFromParcel delegates to the Parcel constructor, and
     * newArray returns an array of nulls of the given size.
     */
    public static final Parcelable.Creator<VideoEntity> CREATOR = new Creator<VideoEntity>() {
        @Override
        public VideoEntity createFromParcel(Parcel source) {
            return new VideoEntity(source);
        }

        @Override
        public VideoEntity[] newArray(int size) {
            return new VideoEntity[size];
        }
    };
}
