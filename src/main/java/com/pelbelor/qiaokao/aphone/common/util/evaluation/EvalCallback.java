/*
 * Receives evaluation events that SpeechEngineListener relays from the engine. Every method has an
 * empty default, so a subclass overrides only the events it needs.
 */
package com.pelbelor.qiaokao.aphone.common.util.evaluation;

import org.json.JSONObject;

public abstract class EvalCallback {
    public int volumeLevel;

    public void onBegin() {

    }

    public void onResult(JSONObject result) {

    }

    public void onEnd(String result) {

    }

    public void onAudioError(int error) {

    }

    public void onVolumeChanged(int value) {

    }

    public void onPlayCompleted() {

    }

    public void onRecordStop() {

    }
}
