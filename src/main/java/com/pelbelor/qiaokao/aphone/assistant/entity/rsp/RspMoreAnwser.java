/*
 * Holds one more-answers entry with the same six fields as RspExamListItem: ids, cover, names and
 * duration.
 */
package com.pelbelor.qiaokao.aphone.assistant.entity.rsp;

/**
 * 更多解答列表项
 */
public class RspMoreAnwser {
    public int task_id;
    public int task_video_id;
    public String cover_img_url;
    public String ques_name;
    public String teacher_name;
    public int video_duration;
}
