/*
 * Carries one book video, its book and subject details, a nested VideoInfo block and collection
 * parameters between Android components through a Parcel. Each of the two Parcelable classes
 * writes its fields in a fixed order in writeToParcel, and its Parcel constructor reads them back
 * in exactly that order; the CREATOR fields are what the platform calls to rebuild an object.
 * VideoInfo is written inside BookVideoEntity as a nested Parcelable, along with its own lists of
 * AnchorEntity and SubjectAndAnswerImage items.
 */
package com.pelbelor.qiaokao.aphone.learn.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.pelbelor.qiaokao.aphone.assistant.entity.rsp.SubjectAndAnswerImage;
import com.pelbelor.qiaokao.aphone.common.entity.ReqCollection;
import com.pelbelor.tsdvideo.entity.AnchorEntity;

import java.util.List;

/**
 * Any field added here has to be written in writeToParcel and read in the Parcel constructor at
 * the same position, or every later field reads the wrong bytes.
 */
public class BookVideoEntity implements Parcelable {
    public int type;
    public long resource_id;
    public String video_url;
    public String video_title;
    public long book_id;
    public String book_name;
    public String book_cover_url;
    public String subject_name;
    public String subject_id;
    public String term;
    public String version_name;
    public List<String> guid_list;
    public VideoInfo video_info;

    public ReqCollection collection; // 收藏参数


    /**
     * Detailed playback block: the task ids, the calibration offset, the printed content size, the
     * question, answer, audio and trace URLs, and the anchor and question-image lists.
     */
    public static class VideoInfo implements Parcelable {
        public int task_id;
        public int task_video_id;
        public int template;
        public int calibrate_coor_x;
        public int calibrate_coor_y;
        public int print_content_width;
        public int print_content_height;
        public String ques_url;
        public String answer_url;
        public String audio_url;
        public String trace_url;
        public String trace_video_point_url;
        public String trace_video_url;
        public int learning_res_id;
        public String ques_guid;
        public int teacher_uid;
        public int payment;
        public int if_subscribe_popup;

        public List<AnchorEntity> video_anchor_list; // 锚点
        public List<SubjectAndAnswerImage> question_mapping;

        /**
         * The order of writes here is the contract with the VideoInfo(Parcel) constructor below:
         * the seven ints, six strings, then learning_res_id, ques_guid, three ints and the two
         * typed lists.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.task_id);
            dest.writeInt(this.task_video_id);
            dest.writeInt(this.template);
            dest.writeInt(this.calibrate_coor_x);
            dest.writeInt(this.calibrate_coor_y);
            dest.writeInt(this.print_content_width);
            dest.writeInt(this.print_content_height);
            dest.writeString(this.ques_url);
            dest.writeString(this.answer_url);
            dest.writeString(this.audio_url);
            dest.writeString(this.trace_url);
            dest.writeString(this.trace_video_point_url);
            dest.writeString(this.trace_video_url);
            dest.writeInt(this.learning_res_id);
            dest.writeString(this.ques_guid);
            dest.writeInt(this.teacher_uid);
            dest.writeInt(this.payment);
            dest.writeInt(this.if_subscribe_popup);
            // writeTypedList writes a length followed by each item; a null list is written as
            // length -1, and createTypedArrayList turns that back into null.
            dest.writeTypedList(this.video_anchor_list);
            dest.writeTypedList(this.question_mapping);
        }

        public VideoInfo() {
        }

        /**
         * Reads the fields in the same sequence as writeToParcel above, so a value written third
         * (template) is read third.
         */
        protected VideoInfo(Parcel in) {
            this.task_id = in.readInt();
            this.task_video_id = in.readInt();
            this.template = in.readInt();
            this.calibrate_coor_x = in.readInt();
            this.calibrate_coor_y = in.readInt();
            this.print_content_width = in.readInt();
            this.print_content_height = in.readInt();
            this.ques_url = in.readString();
            this.answer_url = in.readString();
            this.audio_url = in.readString();
            this.trace_url = in.readString();
            this.trace_video_point_url = in.readString();
            this.trace_video_url = in.readString();
            this.learning_res_id = in.readInt();
            this.ques_guid = in.readString();
            this.teacher_uid = in.readInt();
            this.payment = in.readInt();
            this.if_subscribe_popup = in.readInt();
            // Each list is rebuilt through the item type's own CREATOR, so AnchorEntity and
            // SubjectAndAnswerImage must stay Parcelable.
            this.video_anchor_list = in.createTypedArrayList(AnchorEntity.CREATOR);
            this.question_mapping = in.createTypedArrayList(SubjectAndAnswerImage.CREATOR);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Called by the platform to rebuild VideoInfo objects, for example when readParcelable
         * meets a VideoInfo in the outer parcel.
         */
        public static final Creator<VideoInfo> CREATOR = new Creator<VideoInfo>() {
            @Override
            public VideoInfo createFromParcel(Parcel source) {
                return new VideoInfo(source);
            }

            @Override
            public VideoInfo[] newArray(int size) {
                return new VideoInfo[size];
            }
        };
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the top-level fields, then the two nested Parcelables; the read order in
     * BookVideoEntity(Parcel) must mirror this.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.type);
        dest.writeLong(this.resource_id);
        dest.writeString(this.video_url);
        dest.writeString(this.video_title);
        dest.writeLong(this.book_id);
        dest.writeString(this.book_name);
        dest.writeString(this.book_cover_url);
        dest.writeString(this.subject_name);
        dest.writeString(this.subject_id);
        dest.writeString(this.term);
        dest.writeString(this.version_name);
        // writeStringList and createStringArrayList pair up; a null list comes back as null.
        dest.writeStringList(this.guid_list);
        // writeParcelable first writes the class name and then the object, so a null video_info or
        // collection is written as null and read back as null.
        dest.writeParcelable(this.video_info, flags);
        dest.writeParcelable(this.collection, flags);
    }

    public BookVideoEntity() {
    }

    /**
     * Reads in the same order as writeToParcel: the int, long and two strings, then the long
     * book_id, six strings, the string list and the two nested objects.
     */
    protected BookVideoEntity(Parcel in) {
        this.type = in.readInt();
        this.resource_id = in.readLong();
        this.video_url = in.readString();
        this.video_title = in.readString();
        this.book_id = in.readLong();
        this.book_name = in.readString();
        this.book_cover_url = in.readString();
        this.subject_name = in.readString();
        this.subject_id = in.readString();
        this.term = in.readString();
        this.version_name = in.readString();
        this.guid_list = in.createStringArrayList();
        // The class loader passed here is used to find the class named in the parcel; without it
        // the nested class might not be found when the parcel is unpacked.
        this.video_info = in.readParcelable(VideoInfo.class.getClassLoader());

        this.collection = in.readParcelable(ReqCollection.class.getClassLoader());

    }

    /**
     * Used by Intent extras and Bundles to rebuild BookVideoEntity instances and arrays.
     */
    public static final Parcelable.Creator<BookVideoEntity> CREATOR = new Parcelable.Creator<BookVideoEntity>() {
        @Override
        public BookVideoEntity createFromParcel(Parcel source) {
            return new BookVideoEntity(source);
        }

        @Override
        public BookVideoEntity[] newArray(int size) {
            return new BookVideoEntity[size];
        }
    };
}
