/*
 * Holds one video list entry: task and video ids, cover, question name, teacher name and video
 * duration.
 */
package com.pelbelor.qiaokao.aphone.assistant.entity.rsp;

/**
 * 题目的解答视频列表项
 */
public class RspExamListItem {
    public int task_id;
    public int task_video_id;
    public String cover_img_url;
    public String ques_name;
    public String teacher_name;
    public int video_duration;
}
