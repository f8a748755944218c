/*
 * Event holding a read action and an int messageType. The one-argument constructor leaves
 * messageType at 0, which a receiver cannot tell apart from an explicit 0.
 */
package com.pelbelor.qiaokao.aphone.common.eventbus;

public class ReadMessageEvent {
    public enum EventType {
        Read_One_System_Msg, Read_All_Type_Msg
    }

    public EventType eventType;

    public int messageType;

    public ReadMessageEvent(EventType eventType, int messageType) {
        this.eventType = eventType;
        this.messageType = messageType;
    }

    public ReadMessageEvent(EventType eventType) {
        this.eventType = eventType;
    }
}
