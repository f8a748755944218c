package com.pelbelor.qiaokao.aphone.home.event;

/**
 * Tells the followed-lives list of this subject that a live's follow state changed.
 */
public class FollowListEvent {

    public final int subject;
    public final int liveId;

    public FollowListEvent(int subject, int liveId) {
        this.subject = subject;
        this.liveId = liveId;
    }
}
