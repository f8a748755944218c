/*
 * Event carrying a bind or unbind type and, when built with two arguments, a user id; otherwise
 * uid stays 0.
 */
package com.pelbelor.qiaokao.aphone.me.eventbus;

public class BindUserEvent {

    public static final int TYPE_BIND = 1;
    public static final int TYPE_UNBIND = 2;

    public int type;
    public long uid;

    public BindUserEvent(int type, long uid) {
        this.type = type;
        this.uid = uid;
    }

    public BindUserEvent(int type) {
        this.type = type;
    }
}
