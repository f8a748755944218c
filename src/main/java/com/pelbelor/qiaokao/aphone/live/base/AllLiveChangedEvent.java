package com.pelbelor.qiaokao.aphone.live.base;

/**
 * A teacher's follow state changed in a live list (followStatus 1 = followed).
 */
public class AllLiveChangedEvent {

    public final int followStatus;
    public final int teacherUid;

    public AllLiveChangedEvent(int followStatus, int teacherUid) {
        this.followStatus = followStatus;
        this.teacherUid = teacherUid;
    }
}
