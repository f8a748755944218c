/*
 * Carries one String in a public field; the constructor accepts null.
 */
package com.pelbelor.qiaokao.aphone.assistant.event;

public class TextEvent {

    public String text;

    public TextEvent(String text) {
        this.text = text;
    }
}
