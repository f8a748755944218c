/*
 * Holds one log record and turns it into JSON with Gson through enCode().
 */
package com.pelbelor.qiaokao.aphone.learn.entity.oss;

import com.google.gson.Gson;

/**
 * One line of the event log: the event name and its eight arguments, tagged with the session.
 */
public class OssEventEntity {
    public String event_name;
    /**
     * Not set by the constructor; it stays null until it is assigned directly.
     */
    public String session_id;
    public String arg1;
    public String arg2;
    public String arg3;
    public String arg4;
    public String arg5;
    public String arg6;
    public String arg7;
    public String arg8;

    public OssEventEntity(String event_name, String arg1, String arg2, String arg3, String arg4,
                          String arg5, String arg6, String arg7, String arg8) {
        this.event_name = event_name;
        this.arg1 = arg1;
        this.arg2 = arg2;
        this.arg3 = arg3;
        this.arg4 = arg4;
        this.arg5 = arg5;
        this.arg6 = arg6;
        this.arg7 = arg7;
        this.arg8 = arg8;
    }

    /**
     * Builds a new Gson on each call and writes every field; Gson leaves out null fields by
     * default, so an unset session_id or arg is absent from the JSON.
     */
    public String enCode() {
        return new Gson().toJson(this);
    }
}
