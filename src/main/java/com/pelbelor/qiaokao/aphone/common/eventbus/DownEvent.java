/*
 * Download event carrying one of four states, plus an untyped obj payload the sender may set after
 * construction.
 */
package com.pelbelor.qiaokao.aphone.common.eventbus;

/**
 * 下载事件
 */
public class DownEvent {
    public enum EventType { LOADING, PAUSE, SUCCESS, FAILURE }

    public EventType state;
    public Object obj;

    public DownEvent(EventType state) {
        this.state = state;
    }
}
