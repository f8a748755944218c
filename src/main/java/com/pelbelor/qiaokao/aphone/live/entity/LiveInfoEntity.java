package com.pelbelor.qiaokao.aphone.live.entity;

/**
 * One live as its id lookup answers it. live_status: 1 live, 2 starting soon, 3 over; type: 1 video
 * (RTC) live, 2 voice/IM live.
 */
public class LiveInfoEntity {

    public int id;
    public String title;
    public int live_status;
    public int type;
    public int template;
    public int subject_id;
    public int teacher_uid;
}
