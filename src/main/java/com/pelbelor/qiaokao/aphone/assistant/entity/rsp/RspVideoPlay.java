/*
 * One video record covering media addresses, trace and calibration data, teacher and subscription
 * info, social counters and a classwork block. A few getters and setters cover ids, title and the
 * praise and comment fields; everything else is used through the public fields. Parcel support
 * goes through the shared Gson from JsonHp: one string goes out and the same string comes back in.
 */
package com.pelbelor.qiaokao.aphone.assistant.entity.rsp;

import android.os.Parcel;
import android.os.Parcelable;

import com.pelbelor.tsdvideo.entity.AnchorEntity;

import java.util.ArrayList;
import java.util.List;

import zhl.common.utils.JsonHp;

/**
 * 一条解答视频（或老师动态视频）：播放地址、轨迹数据、老师、互动计数与状态、付费与免费试看时长。
 * It travels between screens as its JSON text, so every field survives a Parcel.
 */
public class RspVideoPlay implements Parcelable {

    public int task_id;
    public int task_video_id;
    public String ques_guid;
    public int learning_res_id;
    public String title;
    public int type;
    public int source;
    public int subject;
    public int template;
    public int study_type;
    public int payment;
    /** seconds a non-member may watch of paid content; 0 means the default */
    public int free_watch_time;
    public int video_status;
    public String video_url;
    public String audio_url;
    public String trace_url;
    public String water_mark_image_url;
    public String cover_img_url;
    public String video_cover_img_url;
    public String image_cut_url;
    public int skin_id;
    public int width;
    public int height;
    public int calibrate_coor_x;
    public int calibrate_coor_y;
    public int print_content_width;
    public int print_content_height;
    public List<SubjectAndAnswerImage> question_mapping;
    /**
     * Declared as a concrete ArrayList; Gson creates one when it reads a JSON array back into this
     * field.
     */
    public ArrayList<AnchorEntity> video_anchor_list;
    public int teacher_uid;
    public String teacher_avatar_url;
    public int is_attention;
    public int is_praise;
    public int praise_count;
    public int is_favorite;
    public int favorite_count;
    public int comment_count;
    public int share_count;
    public int invite_count;
    public int play_count;
    public int showComment;
    /**
     * Latest comments shown in lists; Gson fills CommentsBean's private fields directly by
     * reflection, so parsing does not depend on its setters.
     */
    public List<CommentsBean> comments;
    public String add_time_str;
    public boolean is_downlaod;
    public int dynamic_id;
    public int subscription_account_id;
    public String subscription_name;
    public String subscription_img_url;
    public int if_home_popup;
    public int if_subscribe_popup;
    /**
     * Null when the JSON has no classwork object, so readers need to check before using it.
     */
    public Classwork classwork;

    public int getTask_id() {
        return task_id;
    }

    public int getTask_video_id() {
        return task_video_id;
    }

    public int getTeacher_uid() {
        return teacher_uid;
    }

    public String getTitle() {
        return title;
    }

    public int getIs_praise() {
        return is_praise;
    }

    /**
     * Changes only the flag; praise_count is updated separately through setPraise_count.
     */
    public void setIs_praise(int is_praise) {
        this.is_praise = is_praise;
    }

    public int getPraise_count() {
        return praise_count;
    }

    public void setPraise_count(int praise_count) {
        this.praise_count = praise_count;
    }

    public int getComment_count() {
        return comment_count;
    }

    public int getPlay_count() {
        return play_count;
    }

    public List<CommentsBean> getComments() {
        return comments;
    }

    /**
     * Replaces the list reference as a whole rather than editing the current list.
     */
    public void setComments(List<CommentsBean> comments) {
        this.comments = comments;
    }

    /** 列表里展示的最新评论 */
    public static class CommentsBean {
        /**
         * Private with getters and setters, yet Gson still reads and writes these fields by
         * reflection when the parent record is parsed or turned into JSON.
         */
        private String user_name;
        private String content;

        public String getUser_name() {
            return user_name;
        }

        public void setUser_name(String user_name) {
            this.user_name = user_name;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }

    /** 视频配套的课堂练习：有无、推送时间（秒）、练习人数、是否已练 */
    public static class Classwork {
        public int if_has_classwork;
        public int push_time;
        public int classwork_study_count;
        public int practiced;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Turns the whole object, nested lists and the classwork block included, into one JSON
        // string; the Parcel then holds only that string and flags is ignored.
        dest.writeString(JsonHp.getGson().toJson(this));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<RspVideoPlay> CREATOR = new Creator<RspVideoPlay>() {
        @Override
        public RspVideoPlay createFromParcel(Parcel in) {
            // Reads back the single string written above and lets Gson build a new instance; a
            // null string gives a null result.
            return JsonHp.getGson().fromJson(in.readString(), RspVideoPlay.class);
        }

        @Override
        public RspVideoPlay[] newArray(int size) {
            return new RspVideoPlay[size];
        }
    };
}
