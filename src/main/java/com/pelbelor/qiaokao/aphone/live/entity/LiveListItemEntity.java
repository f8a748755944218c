package com.pelbelor.qiaokao.aphone.live.entity;

/**
 * A row of the all-lives list. free: 1 free, 0 paid; if_attention: 1 = teacher followed.
 */
public class LiveListItemEntity {

    public int id;
    public String title;
    public String profile;
    public int live_no;
    public int live_status;
    public long start_time;
    public int free;
    public int subject_id;
    public int teacher_uid;
    public String teacher_name;
    public String teacher_avatar_url;
    public int if_attention;
}
