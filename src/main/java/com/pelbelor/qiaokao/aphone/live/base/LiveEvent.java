package com.pelbelor.qiaokao.aphone.live.base;

/**
 * The live of the teacher with this uid started (state 1) or stopped (0); the video live room of
 * that teacher follows it. It comes from the live's message service, which the app has no part of.
 */
public class LiveEvent {

    public int state;
    public int teacherUid;
}
