/*
 * An event object carrying one EventType; only LOGIN_OUT is defined, so every instance means a
 * sign-out.
 */
package com.pelbelor.qiaokao.aphone.common.entity;

import java.io.Serializable;

/**
 * Posted when the user signs out.
 */
public class LoginEvent implements Serializable {
    public EventType eventType;

    public enum EventType {
        /**
         * The only value; code that checks eventType has just this case to handle.
         */
        LOGIN_OUT
    }

    public LoginEvent(EventType eventType) {
        this.eventType = eventType;
    }
}
