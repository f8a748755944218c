/*
 * Keeps one static SingEngine and its listener, shared by every caller. evaluate starts a new
 * thread that deletes any earlier engine, builds and configures a new one, and registers the
 * request's start step as the listener's ready action. When the engine reports ready,
 * startWithRequest turns the request into start JSON and starts recording. stop and cancel act on
 * whichever engine is current, and release clears it. The listener also calls release after a
 * final result or an audio error.
 */
package com.pelbelor.qiaokao.aphone.common.util.evaluation;

import android.content.Context;

import com.xs.SingEngine;
import com.pelbelor.qiaokao.aphone.App;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description：xs 评测SDK
 */
public class SpeechEvaluator {
    private static final String APP_ID = "YOUR_APP_ID";
    private static final String appKey = "YOUR_APP_KEY";

    private static SingEngine engine;
    private static SpeechEngineListener listener;

    /**
     * If newInstance throws, engine stays null and prepareEngine skips its call. If a later step
     * throws, engine keeps that instance. Exceptions are printed and swallowed.
     */
    private static void initEngine(Context context, EvalCallback callback, Runnable after) {
        try {
            //释放之前的engine
            if (engine != null) {
                engine.deleteSafe();
                engine = null;
                listener = null;
            }
            // Uses the application context, so the engine holds no reference to a caller's
            // Activity.
            engine = SingEngine.newInstance(context.getApplicationContext());
            listener = new SpeechEngineListener(engine);
            listener.setCallback(callback);
            listener.setReadyAction(after);

            // One listener object serves all three roles: results, end of evaluation and audio
            // errors.
            engine.setListener(listener);
            engine.setOnEndCallback(listener);
            engine.setAudioErrorCallback(listener);

            engine.setAudioType(com.constraint.AudioTypeEnum.WAV);
            engine.setServerType(com.constraint.CoreProvideTypeEnum.CLOUD);

            engine.enableVolume();
            engine.setOpenVad(false, null);
            //初始化json
            JSONObject newCfg = engine.buildInitJson(APP_ID, appKey);
            engine.setNewCfg(newCfg);
            engine.createEngine();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void evaluate(EvalCallback callback, EvalRequest request) {
        // The request is wrapped as the ready action, so startWithRequest runs from the listener's
        // onReady and not on this thread.
        Runnable runnable = () -> startWithRequest(request);
        new Thread(() -> prepareEngine(callback, runnable)).start();
    }

    private static void startWithRequest(EvalRequest request) {
        try {
            JSONObject startCfg = new JSONObject();
            //单词配置参数
            if (request instanceof WordEvalRequest) {
                WordEvalRequest wordRequest = (WordEvalRequest) request;
                startCfg.put("coreType", wordRequest.getCoreType().getValue());
                startCfg.put("symbol", wordRequest.getSymbol());
                startCfg.put("feedback", wordRequest.getFeedback());
            }

            //句子配置参数
            if (request instanceof SentenceEvalRequest) {
                SentenceEvalRequest sentenceRequest = (SentenceEvalRequest) request;
                startCfg.put("coreType", sentenceRequest.getCoreType().getValue());
                startCfg.put("refText", sentenceRequest.getRefText());
                startCfg.put("rank", sentenceRequest.getRank());
                startCfg.put("precision", sentenceRequest.getPrecision());
                startCfg.put("rateScale", sentenceRequest.getRateScale());
                startCfg.put("outputPhones", sentenceRequest.getOutputPhones());
                startCfg.put("symbol", sentenceRequest.getSymbol());
            }

            // A request of neither type reaches this point with an empty startCfg. The user id
            // from App.getUserId() is sent as a string.
            JSONObject start = engine.buildStartJson(String.valueOf(App.getUserId()), startCfg);
            engine.setStartCfg(start);
            engine.start();

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private static void prepareEngine(EvalCallback callback, Runnable runnable) {
        initEngine(App.getContext(), callback, runnable);
        if (engine != null) {
            // Runs after initEngine returns, on the same background thread.
            engine.disableRealTimeMode();
        }
    }

    public static void stop() {
        if (engine != null) {
            engine.stop();
        }
    }

    /**
     * Unlike stop, this releases the engine at once. After stop, the release comes from the
     * listener's onEnd.
     */
    public static void cancel() {
        if (engine != null) {
            engine.cancel();
            release();
        }
    }


    /**
     * A second call finds engine null and only clears listener.
     */
    public static void release() {
        if (engine != null) {
            engine.deleteSafe();
            engine = null;
        }
        listener = null;
    }


}
