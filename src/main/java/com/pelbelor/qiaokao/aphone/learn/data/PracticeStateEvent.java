package com.pelbelor.qiaokao.aphone.learn.data;

/**
 * Tells the handwriting practice what to do next: 1 restarts, 0, 2 and 4 close it.
 */
public class PracticeStateEvent {
    private int type;

    public PracticeStateEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
