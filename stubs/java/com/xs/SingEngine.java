// Stand-in for the SingSound speech evaluation engine (recognition service, not rebuilt): keeps the settings and creates the engine (reports ready, as on a device); the evaluation service
// is not available here, so each evaluation (start) ends with an error through the listener's onEnd (and OnEndCallback);
// only a test's own call to setNextResult makes the next evaluation begin and, when stopped, hand that result to onResult and end normally (code 0).
package com.xs;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.constraint.AudioTypeEnum;
import com.constraint.CoreProvideTypeEnum;
import com.constraint.ResultBody;
import com.xs.impl.AudioErrorCallback;
import com.xs.impl.OnEndCallback;
import com.xs.impl.ResultListener;

import org.json.JSONException;
import org.json.JSONObject;

public class SingEngine {
    /** End code: the evaluation service can't be reached. */
    public static final int CODE_SERVICE_NOT_AVAILABLE = 70001;

    private ResultListener listener;
    private OnEndCallback onEndCallback;
    private AudioErrorCallback audioErrorCallback;
    private AudioTypeEnum audioType;
    private CoreProvideTypeEnum serverType;
    private JSONObject newCfg;
    private JSONObject startCfg;
    private boolean deleted;
    private JSONObject running;
    private static JSONObject nextResult;

    private SingEngine() {
    }

    public static SingEngine newInstance(Context context) {
        return new SingEngine();
    }

    public void setListener(ResultListener listener) {
        this.listener = listener;
    }

    public void setOnEndCallback(OnEndCallback callback) {
        this.onEndCallback = callback;
    }

    public void setAudioErrorCallback(AudioErrorCallback callback) {
        this.audioErrorCallback = callback;
    }

    public void setAudioType(AudioTypeEnum audioType) {
        this.audioType = audioType;
    }

    public void setServerType(CoreProvideTypeEnum serverType) {
        this.serverType = serverType;
    }

    public void enableVolume() {
    }

    public void disableRealTimeMode() {
    }

    public void setOpenVad(boolean open, String vadResource) {
    }

    public JSONObject buildInitJson(String appKey, String secretKey) {
        JSONObject cfg = new JSONObject();
        try {
            cfg.put("appKey", appKey);
            cfg.put("secretKey", secretKey);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return cfg;
    }

    public void setNewCfg(JSONObject cfg) {
        this.newCfg = cfg;
    }

    public void createEngine() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!deleted && listener != null) {
                listener.onReady();
            }
        });
    }

    public JSONObject buildStartJson(String userId, JSONObject request) throws JSONException {
        JSONObject start = new JSONObject();
        start.put("userId", userId);
        start.put("request", request);
        return start;
    }

    public void setStartCfg(JSONObject cfg) {
        this.startCfg = cfg;
    }

    /** For tests only: the result (the evaluation JSON) the next evaluation gives once it is stopped. */
    public static void setNextResult(JSONObject result) {
        nextResult = result;
    }

    public void start() {
        running = nextResult;
        nextResult = null;
        if (running == null) {
            new Handler(Looper.getMainLooper()).post(() -> end(CODE_SERVICE_NOT_AVAILABLE, "speech evaluation service not available"));
        } else {
            new Handler(Looper.getMainLooper()).post(() -> {
                if (!deleted && listener != null) {
                    listener.onBegin();
                }
            });
        }
    }

    public void stop() {
        JSONObject result = running;
        running = null;
        if (result != null) {
            new Handler(Looper.getMainLooper()).post(() -> {
                if (!deleted && listener != null) {
                    listener.onResult(result);
                }
                end(0, "");
            });
        }
    }

    public void cancel() {
        running = null;
    }

    public void deleteSafe() {
        deleted = true;
    }

    private void end(int code, String message) {
        if (deleted) {
            return;
        }
        if (onEndCallback != null) {
            onEndCallback.onEnd(code, message);
        }
        if (listener != null) {
            listener.onEnd(new ResultBody(code, message));
        }
    }
}
