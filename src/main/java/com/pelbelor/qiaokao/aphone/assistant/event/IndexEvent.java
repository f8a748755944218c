/*
 * Carries one int index in a public field set by the constructor.
 */
package com.pelbelor.qiaokao.aphone.assistant.event;

public class IndexEvent {

    public int index;

    public IndexEvent(int index) {
        this.index = index;
    }
}
