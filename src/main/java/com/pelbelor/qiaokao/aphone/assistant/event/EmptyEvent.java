/*
 * Carries no data; only its type sets it apart.
 */
package com.pelbelor.qiaokao.aphone.assistant.event;

public class EmptyEvent {

    public EmptyEvent() {
    }
}
