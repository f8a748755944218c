/*
 * Carries one DialogAction, fixed at construction and read through getAction.
 */
package com.pelbelor.qiaokao.aphone.assistant.event;

public class DialogEvent {

    /**
     * The actions this event can carry.
     */
    public enum DialogAction {
        CONFIRM,
        CANCEL,
        CLOSE
    }

    private DialogAction action;

    public DialogEvent(DialogAction action) {
        this.action = action;
    }

    public DialogAction getAction() {
        return action;
    }
}
