/*
 * Runs a read-aloud evaluation along one of two paths and turns each engine's events into
 * RecordCallback calls. On the local path, createEngine builds a SingEngine and records its
 * LocalListener in a weak map keyed by engine. startRecording then looks up that listener to set
 * the tag and text before starting, so an engine must come from createEngine before it is started.
 * On the cloud path, startEvalWithOptions starts the cloud SDK with an anonymous callback that
 * keeps the tag and text fixed for that one evaluation.
 */
package com.pelbelor.qiaokao.aphone.common.util.oraleval;

import android.content.Context;

import com.constraint.AudioTypeEnum;
import com.constraint.CoreProvideTypeEnum;
import com.constraint.ResultBody;
import com.unisound.oraleval.IOralEvalSDK;
import com.unisound.oraleval.OralEvalSDKFactory;
import com.unisound.oraleval.SDKError;
import com.xs.SingEngine;
import com.xs.impl.AudioErrorCallback;
import com.xs.impl.OnEndCallback;
import com.xs.impl.ResultListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Starts read-aloud evaluations for SpeechRecordHelper on the local engine (SingEngine) or the
 * cloud service (IOralEvalSDK) and turns both engines' events into its RecordCallback.
 */
public final class OralEvalHelper {

    private static final String APP_KEY = "YOUR_APP_KEY";
    private static final String SECRET_KEY = "YOUR_SECRET_KEY";

    private OralEvalHelper() {
    }

    /** Settings of one evaluation. */
    public static class OralEvalOptions {
        /**
         * Passed back unchanged with every result and error, so the screen can tell which request
         * they belong to.
         */
        Object tag;
        /**
         * On by default, so recording stops at silence unless it is turned off.
         */
        boolean useVad = true;

        public OralEvalOptions setTag(Object tag) {
            this.tag = tag;
            return this;
        }

        /** Off: recording runs for the given time instead of stopping at silence. */
        public OralEvalOptions setUseVad(boolean useVad) {
            this.useVad = useVad;
            return this;
        }
    }

    /** Hands the local engine's events to the callback with the tag of the running evaluation. */
    private static final class LocalListener implements ResultListener, OnEndCallback, AudioErrorCallback {
        private final RecordCallback callback;
        /**
         * Volatile because startRecording writes tag and text on the caller's thread while the
         * engine's callbacks read them, possibly on another thread.
         */
        volatile Object tag;
        volatile String text;

        LocalListener(RecordCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onBegin() {
            // The local begin event maps to onSpeechStart(0), just as the cloud onStart does.
            callback.onSpeechStart(0);
        }

        @Override
        public void onResult(JSONObject result) {
            // text is the reading text from the last startRecording, without the subText that was
            // appended to the reference.
            callback.onResult(result.toString(), text, true, tag);
        }

        /** A normal end (code 0) follows onResult, which has handed on the score. */
        @Override
        public void onEnd(ResultBody resultBody) {
            // A non-zero code becomes an OralEvalResult2 error carrying that code, and no result
            // is sent.
            if (resultBody.getCode() != 0) {
                OralEvalResult2 error = new OralEvalResult2();
                error.code = resultBody.getCode();
                callback.onError(error, tag);
            }
        }

        @Override
        public void onEnd(int code, String message) {
        }

        @Override
        public void onAudioError(int errorCode) {
            // Recorder failures reach the screen the same way as a failed end, with the engine's
            // code and the current tag.
            OralEvalResult2 error = new OralEvalResult2();
            error.code = errorCode;
            callback.onError(error, tag);
        }

        @Override
        public void onUpdateVolume(int volume) {
            callback.onVolumeChanged(volume);
        }

        @Override
        public void onFrontVadTimeOut() {
        }

        @Override
        public void onBackVadTimeOut() {
        }

        @Override
        public void onRecordingBuffer(byte[] buffer, int size) {
            // Each recorded buffer counts as one progress tick; the audio bytes themselves are not
            // passed on.
            callback.onRecordProgress();
        }

        @Override
        public void onRecordLengthOut() {
        }

        @Override
        public void onReady() {
        }

        @Override
        public void onPlayCompeleted() {
        }

        @Override
        public void onRecordStop() {
            callback.onRecordStopped();
        }
    }

    /**
     * Weak keys let an engine and its listener be collected once callers drop the engine; the
     * synchronized wrapper makes put and get safe across threads.
     */
    private static final java.util.Map<SingEngine, LocalListener> LISTENERS =
            java.util.Collections.synchronizedMap(new java.util.WeakHashMap<>());

    /** A local engine reporting to the callback. */
    public static SingEngine createEngine(Context context, RecordCallback callback) {
        // Uses the application context so the engine does not hold on to an activity.
        SingEngine engine = SingEngine.newInstance(context.getApplicationContext());
        LocalListener listener = new LocalListener(callback);
        // Registered before any start, so startRecording can find it.
        LISTENERS.put(engine, listener);
        engine.setListener(listener);
        engine.setOnEndCallback(listener);
        engine.setAudioErrorCallback(listener);
        engine.setAudioType(AudioTypeEnum.WAV);
        engine.setServerType(CoreProvideTypeEnum.CLOUD);
        engine.enableVolume();
        // The start configuration is set later, per recording, in startRecording.
        engine.setNewCfg(engine.buildInitJson(APP_KEY, SECRET_KEY));
        engine.createEngine();
        return engine;
    }

    /** Starts reading text (with subText after it) on the local engine; the score is scaled by scoreAdjust. */
    public static void startRecording(SingEngine engine, String text, String subText, float scoreAdjust, OralEvalOptions options) {
        // For an engine not built by createEngine, no listener is found, and tag and text stay
        // unset.
        LocalListener listener = LISTENERS.get(engine);
        if (listener != null) {
            listener.tag = options.tag;
            listener.text = text;
        }
        // Passing false makes recording run for its set time instead of stopping at silence.
        engine.setOpenVad(options.useVad, null);
        try {
            JSONObject request = new JSONObject();
            request.put("coreType", "en.sent.score");
            // For example, text "Good morning" with subText "Sir" gives "Good morning Sir"; a null
            // or empty subText leaves just the text.
            request.put("refText", subText == null || subText.isEmpty() ? text : text + " " + subText);
            request.put("rank", 100);
            request.put("rateScale", scoreAdjust);
            engine.setStartCfg(engine.buildStartJson("", request));
            engine.start();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /** Starts a cloud evaluation of text; its events go to the callback with the options' tag. */
    public static IOralEvalSDK startEvalWithOptions(String text, float scoreAdjust, OralEvalOptions options, RecordCallback callback) {
        OralEvalSDKFactory.StartConfig config = new OralEvalSDKFactory.StartConfig(text);
        config.setVadEnable(options.useVad);
        config.setMp3Audio(true);
        config.setScoreAdjuster(scoreAdjust);
        // Copied into a final local so the anonymous callback keeps the tag from this call, even
        // if the options object is changed later.
        final Object tag = options.tag;
        return OralEvalSDKFactory.start(com.pelbelor.qiaokao.aphone.App.getContext(), config, new IOralEvalSDK.ICallback() {
            @Override
            public void onStartOralEval() {
            }

            @Override
            public void onCancel() {
                callback.onRecordStopped();
            }

            @Override
            public void onAsyncResult(IOralEvalSDK who, String url) {
            }

            @Override
            public void onError(IOralEvalSDK who, SDKError error, IOralEvalSDK.OfflineSDKError offlineError) {
                OralEvalResult2 result = new OralEvalResult2();
                // A null SDK error is reported as code -1.
                result.code = error == null ? -1 : error.code;
                callback.onError(result, tag);
            }

            @Override
            public void onVolume(IOralEvalSDK who, int value) {
                // Each volume sample also counts as one progress tick, which matches the local
                // path's per-buffer ticks.
                callback.onVolumeChanged(value);
                callback.onRecordProgress();
            }

            @Override
            public void onStart(IOralEvalSDK who, int audioRecorderSessionId) {
                callback.onSpeechStart(0);
            }

            @Override
            public void onOpusData(IOralEvalSDK who, byte[] data, int offset, int len) {
            }

            @Override
            public void onAudioData(IOralEvalSDK who, byte[] data, int offset, int len) {
            }

            @Override
            public void onStop(IOralEvalSDK who, String result, boolean isOffline, String url, IOralEvalSDK.EndReason stopType) {
                // The order is stop, then result with the requested text and tag, then success
                // with the audio address.
                callback.onRecordStopped();
                callback.onResult(result, text, true, tag);
                callback.onSuccess(url);
            }
        });
    }
}
