package com.pelbelor.qiaokao.aphone.home.event;

/**
 * Tells the live-square list of this subject that a live's follow state changed.
 */
public class LiveStatusEvent {

    public final int subject;
    public final int liveId;

    public LiveStatusEvent(int subject, int liveId) {
        this.subject = subject;
        this.liveId = liveId;
    }
}
