/*
 * Data holder for one downloadable answer video: task and question ids, module and catalog names,
 * media and trace addresses, combined image addresses, size and durations, print calibration
 * values and teacher info.
 */
package com.pelbelor.qiaokao.aphone.assistant.entity.rsp;

import java.util.List;

/**
 * 一个可下载解答视频的全部文件与信息（与本地 VideoEntity 对应）
 */
public class RspVideoDownEntity {
    public int id;
    public int data_id;
    public int state;
    public int task_id;
    public int task_video_id;
    public String ques_guid;
    public String ques_url;
    public int ques_order;
    public String question_name;
    public int module_id;
    public String module_name;
    public String catalog_name;
    public String part_name;
    public String audio_url;
    public String trace_url;
    public String trace_video_point_url;
    public String water_mark_image_url;
    public String answer_combine_image_url;
    public String content_combine_image_url;
    /**
     * Combined question and answer images; each entry's type number tells which of the two it is.
     */
    public List<SubjectAndAnswerImage> question_mapping;
    public int duration;
    public int video_duration;
    /**
     * A long, unlike the other numbers here, so values past the int limit of 2147483647 still fit.
     */
    public long video_size;
    public int skin_id;
    public int template;
    public int calibrate_coor_x;
    public int calibrate_coor_y;
    public int print_content_width;
    public int print_content_height;
    public String teacher_avatar_url;
    public String teacher_name;
    public int teacher_uid;
}
