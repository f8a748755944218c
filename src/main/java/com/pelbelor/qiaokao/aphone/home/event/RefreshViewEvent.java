package com.pelbelor.qiaokao.aphone.home.event;

/**
 * A live of this subject (data: its id) was followed or unfollowed in the square.
 */
public class RefreshViewEvent {

    public final int subject;
    public final int data;

    public RefreshViewEvent(int subject, int data) {
        this.subject = subject;
        this.data = data;
    }
}
