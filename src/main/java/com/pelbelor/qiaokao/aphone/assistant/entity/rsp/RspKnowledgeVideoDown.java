/*
 * Models a knowledge-video set: book-level fields plus a list of video entries, passed between
 * Android components as a Parcel. writeToParcel writes the eight fields in declaration order, and
 * the Parcel constructor reads them back in that same order. video_list is handed to
 * RspKnowledgeVideoDownEntity.CREATOR, which in turn rebuilds its own mp4 and question-video
 * beans.
 */
package com.pelbelor.qiaokao.aphone.assistant.entity.rsp;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class RspKnowledgeVideoDown implements Parcelable {



    /**
     * cover_img_url :
     * grade : 0
     * id : 0
     * name : string
     * subject_name : string
     * term : 0
     * type : 0
     * video_list : [{"mp4_video_info":{"id":0,"video_desc":"string","video_id":0,"video_name":"string","video_size":0,"video_url":"string","video_cover_img_url":"string"},"question_video_info":{"task_id":0,"task_video_id":0,"template":1,"version":1,"calibrate_coor_x":0,"calibrate_coor_y":0,"print_content_width":0,"print_content_height":0,"ques_url":"string","answer_url":"string","audio_url":"string","trace_url":"string","trace_video_point_url":"string","trace_video_url":"string","duration":0,"video_size":0,"skin_id":0,"water_mark_image_url":"string","video_anchor_list":[{"begin_time":0,"end_time":0,"type":0,"location_diagram_str":[]}],"question_layout_mapping_list":[{"page_number":0,"main_title_mapping":{"end_x":0,"end_y":0,"end_page_width":0,"end_page_height":0},"sub_title_mapping_list":[{"end_x":0,"end_y":0,"end_page_width":0,"end_page_height":0}],"answer_mapping":{"end_x":0,"end_y":0,"end_page_width":0,"end_page_height":0}}]},"resource_id":0,"type":3,"video_name":"string","guid_list":["string"]}]
     */
    public String cover_img_url;
    public int grade;
    public long id;
    public String name;
    public String subject_name;
    public int term;
    public int type;
    public List<RspKnowledgeVideoDownEntity> video_list;


    /**
     * The only constructor declared here. The reads must follow the write order exactly: for
     * example, grade is read as an int before id is read as a long, or every later field shifts
     * and reads the wrong bytes.
     */
    protected RspKnowledgeVideoDown(Parcel in) {
        cover_img_url = in.readString();
        grade = in.readInt();
        id = in.readLong();
        name = in.readString();
        subject_name = in.readString();
        term = in.readInt();
        type = in.readInt();
        // createTypedArrayList returns null when writeTypedList was given null, so a missing
        // video_list stays null after the round trip.
        video_list = in.createTypedArrayList(RspKnowledgeVideoDownEntity.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(cover_img_url);
        dest.writeInt(grade);
        dest.writeLong(id);
        dest.writeString(name);
        dest.writeString(subject_name);
        dest.writeInt(term);
        dest.writeInt(type);
        // Each entry is written through its own writeToParcel with no class name, which is why the
        // reader must supply RspKnowledgeVideoDownEntity.CREATOR.
        dest.writeTypedList(video_list);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<RspKnowledgeVideoDown> CREATOR = new Creator<RspKnowledgeVideoDown>() {
        @Override
        public RspKnowledgeVideoDown createFromParcel(Parcel in) {
            return new RspKnowledgeVideoDown(in);
        }

        @Override
        public RspKnowledgeVideoDown[] newArray(int size) {
            return new RspKnowledgeVideoDown[size];
        }
    };
}
