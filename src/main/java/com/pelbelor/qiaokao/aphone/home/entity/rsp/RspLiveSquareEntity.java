package com.pelbelor.qiaokao.aphone.home.entity.rsp;

/**
 * A live of the square. live_status: 1 live, 2 starting soon, 3 over; times in seconds;
 * if_attention: 1 = followed.
 */
public class RspLiveSquareEntity {

    public int id;
    public String title;
    public String cover_img_url;
    public int live_status;
    public long start_time;
    public long end_time;
    public int live_watch_count;
    public String teacher_avatar_url;
    public int template;
    public int if_attention;
}
