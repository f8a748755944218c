/*
 * Carries one int position in a public field.
 */
package com.pelbelor.qiaokao.aphone.assistant.event;

public class PositionEvent {

    public int position;

    public PositionEvent(int position) {
        this.position = position;
    }
}
