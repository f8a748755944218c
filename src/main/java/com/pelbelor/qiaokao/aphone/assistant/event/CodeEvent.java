/*
 * Carries one int code, set at construction and held in a public field.
 */
package com.pelbelor.qiaokao.aphone.assistant.event;

public class CodeEvent {

    public int code;

    public CodeEvent(int code) {
        this.code = code;
    }
}
