package com.pelbelor.qiaokao.aphone.live.base;

/**
 * The follow state of the teacher with this uid changed (state 1 = followed, 0 = unfollowed).
 */
public class LiveEvent {

    public int state;
    public int teacherUid;
}
