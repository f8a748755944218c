package com.pelbelor.qiaokao.aphone.home.event;

/**
 * The teacher with this uid was followed (status 1) or unfollowed (0) from the teacher-info dialog.
 */
public class FollowEvent {

    public final int status;
    public final int uid;

    public FollowEvent(int status, int uid) {
        this.status = status;
        this.uid = uid;
    }
}
