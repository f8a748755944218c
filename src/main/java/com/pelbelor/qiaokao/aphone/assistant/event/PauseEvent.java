/*
 * Carries a pause type together with a request id. matchesId compares the stored id with the
 * caller's current id by plain equality, so a receiver can check whether an event belongs to its
 * current request.
 */
package com.pelbelor.qiaokao.aphone.assistant.event;

/**
 * @desc 暂停/继续事件
 */

public class PauseEvent {

    public enum PauseType {
        TO_AUTO_PAUSE,
        TO_AUTO_CONTINUE,
        TO_REAL_PAUSE
    }

    public PauseType type;
    public long requestId;

    public PauseEvent(PauseType type, long requestId) {
        this.type = type;
        this.requestId = requestId;
    }

    /**
     * 请求Id与当前请求Id是否匹配
     * @param currentId 当前请求Id
     */
    public boolean matchesId(long currentId) {
        return requestId == currentId;
    }
}
