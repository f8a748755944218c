package com.pelbelor.qiaokao.aphone.home.entity.rsp;

/**
 * A finished live's summary: how long it ran and its teacher (if_attention 1 = followed).
 */
public class RspLiveCount {

    public int live_time;
    public int teacher_uid;
    public String teacher_name;
    public String teacher_avatar_url;
    public int if_attention;
}
