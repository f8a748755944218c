/*
 * Event naming one of six question-flow steps in eventType, with an optional untyped object; the
 * one-argument constructor leaves object null.
 */
package com.pelbelor.qiaokao.aphone.common.eventbus;

/**
 * 做题事件
 */
public class QuestionEvent {
    public enum EventType {
        QUESTION_NEXT, QUESTION_SUB_NEXT_DONE, QUESTION_SUBMIT, QUESTION_GO_PAGE, QUESTION_CHECK_ANSWER, QUESTION_BROWSE_FINISH
    }

    public EventType eventType;
    public Object object;

    public QuestionEvent(EventType eventType, Object object) {
        this.eventType = eventType;
        this.object = object;
    }

    public QuestionEvent(EventType eventType) {
        this.eventType = eventType;
    }
}
