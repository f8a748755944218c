/*
 * Builds start configurations for the oral-evaluation SDK, starts an evaluation, and maps the
 * SDK's callback onto the smaller OralEvalCallback. Options supply the voice-activity settings and
 * an opaque tag that comes back untouched with scores, uploads and errors, so a caller can tell
 * evaluations apart. The overloads without options use the defaults: auto stop on, 2000 for both
 * timeouts and no tag. Every config also fixes MP3 audio, no offline fallback, service type "B"
 * and a connect timeout of 15 * 1000.
 */
package com.pelbelor.qiaokao.aphone.common.oraleval;

import com.unisound.oraleval.IOralEvalSDK;
import com.unisound.oraleval.OralEvalSDKFactory;
import com.unisound.oraleval.SDKError;
import com.pelbelor.qiaokao.aphone.App;

import zhl.common.utils.Logger;

public class OralEvalHelper {
    /**
     * Sent as the service type on every config; it is private and never reassigned in this class.
     */
    private static String evalType = "B";

    public static OralEvalSDKFactory.StartConfig createParams(String evalText ,float audioQuality){
        return OralEvalHelper.createParamsWith(evalText,audioQuality,new OralEvalOptions());
    }

    public static OralEvalSDKFactory.StartConfig createParamsWith(String evalText ,float audioQuality,OralEvalOptions options){
        OralEvalSDKFactory.StartConfig params = new OralEvalSDKFactory.StartConfig(evalText);
        params.setVadEnable(options.autoStop); // 自动结束
        params.setVadBeforeMs(options.startTimeout); // 开始说话时的最长等待时间
        params.setVadAfterMs(options.endTimeout); // 最长说话时间
        params.setMp3Audio(true);
        params.setUseOfflineWhenFailedToConnectToServer(false);
        // audioQuality is handed to the SDK unchanged as its score adjuster.
        params.setScoreAdjuster(audioQuality); // 语音质量
        params.setServiceType(evalType);
        params.setConnectTimeout(15 * 1000);

        return params;
    }

    public static IOralEvalSDK evalWithCallback(String evalText , float audioQuality, final OralEvalCallback callback){
        return OralEvalHelper.evalWithOptions(evalText,audioQuality,new OralEvalOptions(),callback);
    }

    public static IOralEvalSDK evalWithOptions(String evalText , float audioQuality, OralEvalOptions options, final OralEvalCallback callback){
        OralEvalSDKFactory.StartConfig params = OralEvalHelper.createParamsWith(evalText,audioQuality,options);

        // Copied into a final local for the anonymous callback to capture, so calling setTag on
        // options later does not change what this evaluation reports.
        final Object tag = options.tag;

        // Returns the handle from OralEvalSDKFactory.start; callback may be null, and then every
        // SDK event is either only logged or dropped.
        return OralEvalSDKFactory.start(App.getOauthApplicationContext(), params, new IOralEvalSDK.ICallback() {

            @Override
            public void onStartOralEval() {
                Logger.debug("onStartOralEval=====================");
                if(callback!=null){
                    callback.onStart();
                }
            }

            @Override
            public void onCancel() {
                Logger.debug("onCancel=====================");
                if(callback!=null){
                    callback.onCancel();
                }
            }

            @Override
            public void onAsyncResult(IOralEvalSDK req, String json) {
            }

            @Override
            public void onError(IOralEvalSDK req, SDKError score, IOralEvalSDK.OfflineSDKError res) {
                if(callback!=null) {
                    callback.onScore(req,score,res,tag);
                }
            }

            @Override
            public void onVolume(IOralEvalSDK req, int status) {
                if(callback!=null) {
                    callback.onStatus(req,status);
                }
            }

            @Override
            public void onStart(IOralEvalSDK req, int progress) {
                if(callback!=null) {
                    callback.onProgress(req,progress);
                }
            }

            @Override
            public void onOpusData(IOralEvalSDK req, byte[] data, int offset, int len) {
            }

            @Override
            public void onAudioData(IOralEvalSDK req, byte[] data, int offset, int len) {
            }

            @Override
            public void onStop(IOralEvalSDK req, String url, boolean isUpload, String saveFilePath, IOralEvalSDK.EndReason error) {
                if(callback!=null) {
                    // A stop with a null or empty file path or url is reported as onError with the
                    // end reason; onUpload fires only when both are present.
                    if (null == saveFilePath || "".equals(saveFilePath) || null == url || "".equals(url)) {
                        callback.onError(error, tag);
                    } else {
                        callback.onUpload(url, saveFilePath, error,tag);
                    }
                }
            }
        });
    }

    /**
     * Events from one evaluation; onUpload, onScore and onError also carry the options tag, null
     * when none was set.
     */
    public interface OralEvalCallback{
        void onStart();
        void onCancel();
        void onStatus(IOralEvalSDK req, int status);
        void onProgress(IOralEvalSDK req, int progress);
        void onUpload(String url, String saveFilePath,IOralEvalSDK.EndReason error,Object tag2);
        void onScore(IOralEvalSDK req, SDKError score, IOralEvalSDK.OfflineSDKError res,Object tag2);
        void onError(IOralEvalSDK.EndReason error,Object tag2);
    }

    /**
     * Fluent settings: each setter returns this so calls can be chained, e.g. new
     * OralEvalOptions().setAutoStop(false).setTag(id).
     */
    public static class OralEvalOptions{
        private boolean autoStop = true; // 自动结束
        private int startTimeout = 2000; // 开始说话时的最长等待时间
        private int endTimeout = 2000; // 最长说话时间
        private Object tag;

        public OralEvalOptions setAutoStop(boolean autoStop) {
            this.autoStop = autoStop;
            return this;
        }

        public OralEvalOptions setStartTimeout(int startTimeout) {
            this.startTimeout = startTimeout;
            return this;
        }

        public OralEvalOptions setEndTimeout(int endTimeout) {
            this.endTimeout = endTimeout;
            return this;
        }

        public OralEvalOptions setTag(Object tag) {
            this.tag = tag;
            return this;
        }
    }
}
