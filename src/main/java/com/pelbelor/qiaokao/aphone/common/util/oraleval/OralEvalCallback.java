package com.pelbelor.qiaokao.aphone.common.util.oraleval;

/**
 * What SpeechRecordHelper reports to its screen, in the order a press goes through: pressed,
 * held long enough, recording, recording going on / stopped (elapsed ms), evaluated or failed,
 * score dialog closed. All calls arrive on the main thread.
 */
public interface OralEvalCallback {
    /** The record button was pressed. */
    void onPressed();

    /** The button was held long enough: recording and evaluation start. */
    void onRecordComplete();

    /** Recording has started and the score dialog shows. */
    void onRecordStarted();

    /** Recording goes on; the milliseconds recorded so far. */
    void onRecordProgress(int elapsedMs);

    /** Recording stopped after this many milliseconds. */
    void onRecordStopped(int elapsedMs);

    /** The evaluation result (score JSON), the recognised text and the request's tag. */
    void onEvalResult(String json, String text, Object tag);

    /** Recording or evaluation failed with this engine code (-1001 / -1002: no permission). */
    void onRecordFailed(int errorCode);

    /** The engine finished with this message or result. */
    void onResult(Object result);

    /** The score dialog was closed. */
    void onScoreDialogClosed();
}
