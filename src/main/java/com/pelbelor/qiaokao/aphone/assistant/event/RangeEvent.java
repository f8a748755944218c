/*
 * Carries a start and end int pair; the constructor does not check their order.
 */
package com.pelbelor.qiaokao.aphone.assistant.event;

public class RangeEvent {

    public int start;
    public int end;

    public RangeEvent(int start, int end) {
        this.start = start;
        this.end = end;
    }
}
