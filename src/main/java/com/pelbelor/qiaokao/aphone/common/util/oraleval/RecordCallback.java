/*
 * Callbacks an oral evaluation engine sends back: speech start, volume, stop, progress, partial
 * and final results, errors and success.
 */
package com.pelbelor.qiaokao.aphone.common.util.oraleval;

public interface RecordCallback {
    void onSpeechStart(int code);

    void onVolumeChanged(int volume);

    void onRecordStopped();

    void onRecordProgress();

    void onResult(String json, String text, boolean finalResult, Object tag);

    void onError(OralEvalResult2 error, Object tag);

    void onSuccess(Object result);
}
