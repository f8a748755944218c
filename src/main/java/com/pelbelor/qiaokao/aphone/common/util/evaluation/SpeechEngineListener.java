/*
 * Bridges the SingEngine's result, end and audio-error callbacks to an optional EvalCallback. Each
 * forward checks for null, so events before setCallback are only logged. onReady runs the
 * readyAction that SpeechEvaluator sets, which is what sends the start request. A final result or
 * an audio error also releases SpeechEvaluator's static engine.
 */
package com.pelbelor.qiaokao.aphone.common.util.evaluation;

import android.os.Handler;
import android.os.Looper;

import com.constraint.ResultBody;
import com.xs.SingEngine;
import com.xs.impl.AudioErrorCallback;
import com.xs.impl.OnEndCallback;
import com.xs.impl.ResultListener;

import org.json.JSONObject;

import zhl.common.utils.JsonHp;
import zhl.common.utils.Logger;

/**
 * Description： xs 引擎监听器
 */
public class SpeechEngineListener implements AudioErrorCallback, OnEndCallback, ResultListener {

    private SingEngine engine;
    private EvalCallback callback;
    private Runnable readyAction;

    public SpeechEngineListener(SingEngine engine) {
        this.engine = engine;
    }

    public void setCallback(EvalCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onBegin() {
        Logger.log("【onBegin】");
        if (callback != null)
            callback.onBegin();
    }

    @Override
    public void onResult(JSONObject result) {
        Logger.log("【onResult】");
        if (callback != null)
            callback.onResult(result);
    }

    @Override
    public void onEnd(int code, String message) {
        Logger.log("【-onEnd-】");
    }

    @Override
    public void onUpdateVolume(int volume) {
        if (callback != null)
            callback.onVolumeChanged(volume);
    }

    @Override
    public void onFrontVadTimeOut() {
        Logger.log("【onFrontVadTimeOut】");
        // A front VAD timeout cancels the evaluation. A record-length overflow below stops it
        // instead, and a back VAD timeout is only logged.
        if (engine != null)
            engine.cancel();
    }

    @Override
    public void onBackVadTimeOut() {
        Logger.log("【onBackVadTimeOut】");
    }

    @Override
    public void onRecordLengthOut() {
        Logger.log("【onRecordLengthOut】");
        if (engine != null)
            engine.stop();
    }

    @Override
    public void onRecordingBuffer(byte[] buffer, int size) {

    }

    @Override
    public void onReady() {//引擎初始化完成
        Logger.log("【onReady】");
        if (readyAction != null)
            readyAction.run();
    }

    @Override
    public void onPlayCompeleted() {
        Logger.log("【onPlayCompeleted】");
        if (callback != null)
            callback.onPlayCompleted();
    }

    @Override
    public void onRecordStop() {
        Logger.log("【onRecordStop】");
        if (callback != null)
            callback.onRecordStop();
    }

    @Override
    public void onEnd(ResultBody resultBody) {
        Logger.log("【onEnd】");
        // The ResultBody is serialized with Gson, so callbacks receive a JSON string, not the
        // object.
        if (callback != null)
            callback.onEnd(JsonHp.getGson().toJson(resultBody));

        try {
            // Release is posted to the main Looper 200 ms later instead of running inside this
            // callback. Any Throwable from posting or from System.gc is swallowed, so onEnd never
            // throws from here.
            new Handler(Looper.getMainLooper()).postDelayed(SpeechEvaluator::release, 200);
            System.gc();
        } catch (Throwable e) {
        }

    }

    @Override
    public void onAudioError(int errorCode) {
        Logger.log("【onAudioError】");
        if (callback != null)
            callback.onAudioError(errorCode);
        // Releases at once, unlike onEnd's delayed release. After this, SpeechEvaluator's engine
        // is null, so stop and cancel do nothing until the next evaluate.
        SpeechEvaluator.release();
    }

    public void setReadyAction(Runnable readyAction) {
        this.readyAction = readyAction;
    }
}
