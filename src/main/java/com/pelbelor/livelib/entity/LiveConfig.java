package com.pelbelor.livelib.entity;

/**
 * How to join a live room: its RTC room and token, the trace's storage key, whether this user
 * speaks, and the server time (s) at the local elapsedRealtime (ms) it was read.
 */
public class LiveConfig {

    public String roomName;
    public String rtcToken;
    public String objKey;
    public boolean isSpeaker;
    public long liveId;
    public long serverTime;
    public long elapsedRealtime;
}
