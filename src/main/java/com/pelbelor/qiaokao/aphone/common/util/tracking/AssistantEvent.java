/*
 * Names tracking events for taps in the assistant area; each constant carries the reported name
 * string in eventName.
 */
package com.pelbelor.qiaokao.aphone.common.util.tracking;

public enum AssistantEvent {
    ASSISTANCE_BUTTON("click_assistant"),
    ASSISTANCE_EYES_TIMER("click_eyes_timer"),
    ASSISTANCE_EYES_EXERCISE("click_eyes_exercise"),
    ASSISTANCE_SIGNIN("click_signin"),
    ASSISTANCE_BROADCAST_EXERCISE("click_broadcast_exercise"),
    ASSISTANCE_ACTIVITY("click_activity");

    public String eventName;

    AssistantEvent(String eventName) {
        this.eventName = eventName;
    }


}
