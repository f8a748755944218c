/*
 * Models one entry in a knowledge-video list: an optional plain MP4 description, an optional
 * question-video description with layout and anchor data, and the resource id, type, name and guid
 * list. All three classes here are Parcelable and follow one pattern: writeToParcel writes every
 * field in declaration order, and the protected Parcel constructor reads them back in exactly that
 * order. The outer entry writes its two beans with writeParcelable, which records each bean's
 * class name. The beans' own lists of anchors and layout mappings go through writeTypedList
 * instead and must be read with the matching CREATOR.
 */
package com.pelbelor.qiaokao.aphone.assistant.entity.rsp;

import android.os.Parcel;
import android.os.Parcelable;

import com.pelbelor.tsdvideo.entity.AnchorEntity;

import java.util.List;

public class RspKnowledgeVideoDownEntity implements Parcelable {


    /**
     * mp4_video_info : {"id":0,"video_desc":"string","video_id":0,"video_name":"string","video_size":0,"video_url":"string","video_cover_img_url":"string"}
     * question_video_info : {"task_id":0,"task_video_id":0,"template":1,"version":1,"calibrate_coor_x":0,"calibrate_coor_y":0,"print_content_width":0,"print_content_height":0,"ques_url":"string","answer_url":"string","audio_url":"string","trace_url":"string","trace_video_point_url":"string","trace_video_url":"string","duration":0,"video_size":0,"skin_id":0,"water_mark_image_url":"string","video_anchor_list":[{"begin_time":0,"end_time":0,"type":0,"location_diagram_str":[]}],"question_layout_mapping_list":[{"page_number":0,"main_title_mapping":{"end_x":0,"end_y":0,"end_page_width":0,"end_page_height":0},"sub_title_mapping_list":[{"end_x":0,"end_y":0,"end_page_width":0,"end_page_height":0}],"answer_mapping":{"end_x":0,"end_y":0,"end_page_width":0,"end_page_height":0}}]}
     * resource_id : 0
     * type : 3
     * video_name : string
     * guid_list : ["string"]
     */

    public Mp4VideoInfoBean mp4_video_info;
    public QuestionVideoInfoBean question_video_info;
    public long resource_id;
    public int type;
    public String video_name;
    public List<String> guid_list;


    /**
     * Reads the mp4 bean, the question bean, resource_id, type, video_name and guid_list,
     * mirroring writeToParcel. Each bean's own class loader is passed so the class name stored by
     * writeParcelable can be resolved.
     */
    protected RspKnowledgeVideoDownEntity(Parcel in) {
        // Read with readParcelable to match writeParcelable. Reading with createFromParcel
        // directly would skip the stored class name and misread every field after it.
        mp4_video_info = in.readParcelable(Mp4VideoInfoBean.class.getClassLoader());
        question_video_info = in.readParcelable(QuestionVideoInfoBean.class.getClassLoader());
        resource_id = in.readLong();
        type = in.readInt();
        video_name = in.readString();
        // createStringArrayList pairs with writeStringList; a null guid_list written there reads
        // back as null, not as an empty list.
        guid_list = in.createStringArrayList();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable stores the class name before the bean's fields and writes a null marker
        // when a bean is absent. Either bean may therefore be null, and readParcelable returns
        // null for it.
        dest.writeParcelable(mp4_video_info, flags);
        dest.writeParcelable(question_video_info, flags);
        dest.writeLong(resource_id);
        dest.writeInt(type);
        dest.writeString(video_name);
        dest.writeStringList(guid_list);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Used by RspKnowledgeVideoDown's createTypedArrayList to rebuild each entry; newArray only
     * sizes an empty array.
     */
    public static final Creator<RspKnowledgeVideoDownEntity> CREATOR = new Creator<RspKnowledgeVideoDownEntity>() {
        @Override
        public RspKnowledgeVideoDownEntity createFromParcel(Parcel in) {
            return new RspKnowledgeVideoDownEntity(in);
        }

        @Override
        public RspKnowledgeVideoDownEntity[] newArray(int size) {
            return new RspKnowledgeVideoDownEntity[size];
        }
    };

    /**
     * Plain MP4 video details. The Parcel layout is long, String, long, String, long, String,
     * String, running from id to video_cover_img_url.
     */
    public static class Mp4VideoInfoBean implements  Parcelable {
        /**
         * id : 0
         * video_desc : string
         * video_id : 0
         * video_name : string
         * video_size : 0
         * video_url : string
         * video_cover_img_url : string
         */

        public long id;
        public String video_desc;
        public long video_id;
        public String video_name;
        public long video_size;
        public String video_url;
        public String video_cover_img_url;

        /**
         * Reads in write order. id, video_id and video_size are longs, so changing any of them to
         * int in only one of the two methods would misalign every later field.
         */
        protected Mp4VideoInfoBean(Parcel in) {
            id = in.readLong();
            video_desc = in.readString();
            video_id = in.readLong();
            video_name = in.readString();
            video_size = in.readLong();
            video_url = in.readString();
            video_cover_img_url = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(id);
            dest.writeString(video_desc);
            dest.writeLong(video_id);
            dest.writeString(video_name);
            dest.writeLong(video_size);
            dest.writeString(video_url);
            dest.writeString(video_cover_img_url);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<Mp4VideoInfoBean> CREATOR = new Creator<Mp4VideoInfoBean>() {
            @Override
            public Mp4VideoInfoBean createFromParcel(Parcel in) {
                return new Mp4VideoInfoBean(in);
            }

            @Override
            public Mp4VideoInfoBean[] newArray(int size) {
                return new Mp4VideoInfoBean[size];
            }
        };
    }

    /**
     * Question-video details: task ids, template and version, calibration offsets, print size,
     * media URLs, duration, size, skin and watermark, plus an anchor list and per-page layout
     * mappings.
     */
    public static class QuestionVideoInfoBean implements  Parcelable {
        /**
         * task_id : 0
         * task_video_id : 0
         * template : 1
         * version : 1
         * calibrate_coor_x : 0
         * calibrate_coor_y : 0
         * print_content_width : 0
         * print_content_height : 0
         * ques_url : string
         * answer_url : string
         * audio_url : string
         * trace_url : string
         * trace_video_point_url : string
         * trace_video_url : string
         * duration : 0
         * video_size : 0
         * skin_id : 0
         * water_mark_image_url : string
         * video_anchor_list : [{"begin_time":0,"end_time":0,"type":0,"location_diagram_str":[]}]
         * question_layout_mapping_list : [{"page_number":0,"main_title_mapping":{"end_x":0,"end_y":0,"end_page_width":0,"end_page_height":0},"sub_title_mapping_list":[{"end_x":0,"end_y":0,"end_page_width":0,"end_page_height":0}],"answer_mapping":{"end_x":0,"end_y":0,"end_page_width":0,"end_page_height":0}}]
         */

        public long task_id;
        public long task_video_id;
        public int template;
        public int version;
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
        public int duration;
        public int video_size;
        public long skin_id;
        public String water_mark_image_url;
        public List<AnchorEntity> video_anchor_list;
        public List<SubjectAndAnswerImage> question_layout_mapping_list;

        /**
         * Twenty fields are read in the order writeToParcel writes them. The two typed lists come
         * last and rely on AnchorEntity.CREATOR and SubjectAndAnswerImage.CREATOR reading exactly
         * what each element's writeToParcel wrote.
         */
        protected QuestionVideoInfoBean(Parcel in) {
            task_id = in.readLong();
            task_video_id = in.readLong();
            template = in.readInt();
            version = in.readInt();
            calibrate_coor_x = in.readInt();
            calibrate_coor_y = in.readInt();
            print_content_width = in.readInt();
            print_content_height = in.readInt();
            ques_url = in.readString();
            answer_url = in.readString();
            audio_url = in.readString();
            trace_url = in.readString();
            trace_video_point_url = in.readString();
            trace_video_url = in.readString();
            duration = in.readInt();
            // video_size is an int here while Mp4VideoInfoBean uses a long, so the two beans do
            // not share a Parcel layout for this field.
            video_size = in.readInt();
            skin_id = in.readLong();
            water_mark_image_url = in.readString();
            video_anchor_list = in.createTypedArrayList(AnchorEntity.CREATOR);
            question_layout_mapping_list = in.createTypedArrayList(SubjectAndAnswerImage.CREATOR);
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(task_id);
            dest.writeLong(task_video_id);
            dest.writeInt(template);
            dest.writeInt(version);
            dest.writeInt(calibrate_coor_x);
            dest.writeInt(calibrate_coor_y);
            dest.writeInt(print_content_width);
            dest.writeInt(print_content_height);
            dest.writeString(ques_url);
            dest.writeString(answer_url);
            dest.writeString(audio_url);
            dest.writeString(trace_url);
            dest.writeString(trace_video_point_url);
            dest.writeString(trace_video_url);
            dest.writeInt(duration);
            dest.writeInt(video_size);
            dest.writeLong(skin_id);
            dest.writeString(water_mark_image_url);
            // Typed lists carry no class names, so the element types are fixed by the CREATOR used
            // when reading. A null list is written as a -1 length and reads back as null.
            dest.writeTypedList(video_anchor_list);
            dest.writeTypedList(question_layout_mapping_list);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Reached through readParcelable in the outer entry, which finds this CREATOR from the
         * class name stored in the parcel.
         */
        public static final Creator<QuestionVideoInfoBean> CREATOR = new Creator<QuestionVideoInfoBean>() {
            @Override
            public QuestionVideoInfoBean createFromParcel(Parcel in) {
                return new QuestionVideoInfoBean(in);
            }

            @Override
            public QuestionVideoInfoBean[] newArray(int size) {
                return new QuestionVideoInfoBean[size];
            }
        };
    }


}
