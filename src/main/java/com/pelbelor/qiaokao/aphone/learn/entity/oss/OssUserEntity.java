package com.pelbelor.qiaokao.aphone.learn.entity.oss;

import com.google.gson.Gson;

/**
 * The session record of the event log: its start time and the level of the last event.
 */
public class OssUserEntity {
    public long session_start;
    public String arg6;
    public String arg7;
    public String arg8;

    public OssUserEntity(long session_start, String arg6, String arg7, String arg8) {
        this.session_start = session_start;
        this.arg6 = arg6;
        this.arg7 = arg7;
        this.arg8 = arg8;
    }

    public String enCode() {
        return new Gson().toJson(this);
    }
}
