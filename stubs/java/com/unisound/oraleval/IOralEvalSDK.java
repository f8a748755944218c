// Stand-in for the Unisound oral evaluation SDK (recognition service, not rebuilt; the project code named it only by obfuscated names): one evaluation; reports through its ICallback.
package com.unisound.oraleval;

public interface IOralEvalSDK {
    /** Stops recording and asks for the score. */
    void stop();

    /** Drops the evaluation. */
    void cancel();

    /** Why an evaluation ended. */
    enum EndReason {
        UserAction, VoiceEnd, NoVoice, InputStreamEnd
    }

    /** Error of the offline engine. */
    enum OfflineSDKError {
        NOERROR, WRONG_MODEL, WRONG_STATE, UNKNOWN
    }

    interface ICallback {
        void onStartOralEval();

        void onCancel();

        void onAsyncResult(IOralEvalSDK who, String url);

        void onError(IOralEvalSDK who, SDKError error, OfflineSDKError offlineError);

        void onVolume(IOralEvalSDK who, int value);

        void onStart(IOralEvalSDK who, int audioRecorderSessionId);

        void onOpusData(IOralEvalSDK who, byte[] data, int offset, int len);

        void onAudioData(IOralEvalSDK who, byte[] data, int offset, int len);

        void onStop(IOralEvalSDK who, String result, boolean isOffline, String url, EndReason stopType);
    }
}
