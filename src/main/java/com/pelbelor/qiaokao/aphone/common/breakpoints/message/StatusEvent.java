package com.pelbelor.qiaokao.aphone.common.breakpoints.message;

/**
 * A download's status, posted on EventBus: 4 started, 5 progress, 6 finished, 7 failed,
 * 8 paused; the payload is the file's TaskMessage.
 */
public class StatusEvent {

    public static final int STARTED = 4;
    public static final int PROGRESS = 5;
    public static final int FINISHED = 6;
    public static final int FAILED = 7;
    public static final int PAUSED = 8;

    private final int type;
    private final Object payload;

    public StatusEvent(int type, Object payload) {
        this.type = type;
        this.payload = payload;
    }

    public int getType() {
        return type;
    }

    public Object getPayload() {
        return payload;
    }
}
