package com.pelbelor.qiaokao.aphone.common.util.oraleval;

/**
 * What SpeechRecordHelper tells its screen about a press-to-read recording.
 */
public interface OralEvalCallback {

    /** The score dialog was closed. */
    void initTitleBar();

    /** Recording has started (the engine heard the start). */
    void initViews();

    /** The button was pressed: a new recording is being prepared. */
    void onCancel();

    /** Recording stopped after elapsedMs. */
    void onError(int elapsedMs);

    /** Recording goes on: elapsedMs so far. */
    void onVolume(int elapsedMs);

    /** The evaluation's result JSON for the text read, with the caller's tag. */
    void onEvalResult(String json, String text, Object tag);

    /** The engine failed with this code. */
    void onProgress(int errorCode);

    /** The engine finished its work. */
    void onResult2(Object result);

    /** The press lasted long enough to count as a recording. */
    void onRecordComplete();

    default void onRecordStart() {
    }
}
