package com.pelbelor.qiaokao.aphone.common.oraleval;

import com.unisound.a.a.a.a.a_2;
import com.unisound.a.a.a.a.d_2;
import com.unisound.a.a.a.a.e_2;
import com.pelbelor.qiaokao.aphone.App;

import zhl.common.utils.Logger;

public class OralEvalHelper {
    private static String evalType = "B";

    /**
     * Uses default options: auto stop on, 2000 ms for both timeouts, and no tag.
     */
    public static d_2.a_2 createParams(String evalText ,float audioQuality){
        return OralEvalHelper.createParamsWith(evalText,audioQuality,new OralEvalOptions());
    }

    /**
     * Copies the options into the parameters. The remaining settings are fixed for every
     * evaluation.
     */
    public static d_2.a_2 createParamsWith(String evalText ,float audioQuality,OralEvalOptions options){
        d_2.a_2 params = new d_2.a_2(evalText);
        params.a(options.autoStop); // 自动结束
        params.c(options.startTimeout); // 开始说话时的最长等待时间
        params.d(options.endTimeout); // 最长说话时间
        params.g(true);
        params.c(false);
        params.a(audioQuality); // 语音质量
        params.f(evalType);
        params.e(15 * 1000);

        return params;
    }

    public static a_2 evalWithCallback(String evalText , float audioQuality, final OralEvalCallback callback){
        return OralEvalHelper.evalWithOptions(evalText,audioQuality,new OralEvalOptions(),callback);
    }

    /**
     * Starts an evaluation and returns its request handle.
     */
    public static a_2 evalWithOptions(String evalText , float audioQuality, OralEvalOptions options, final OralEvalCallback callback){
        d_2.a_2 params = OralEvalHelper.createParamsWith(evalText,audioQuality,options);

        // The tag is read once here. Changing the options after this call doesn't affect this
        // evaluation's callbacks.
        final Object tag = options.tag;

        // Every forward is null-checked, so callback may be null. Overloads with empty bodies are
        // ignored.
        return d_2.a(App.getOauthApplicationContext(), params, new a_2.b_2() {

            @Override
            public void b() {
                Logger.debug("onStartOralEval=====================");
                if(callback!=null){
                    callback.onStart();
                }
            }

            @Override
            public void a() {
                Logger.debug("onCancel=====================");
                if(callback!=null){
                    callback.onCancel();
                }
            }

            @Override
            public void a(a_2 req, String json) {
            }

            @Override
            public void a(a_2 req, e_2 score, a_2.c_2 res) {
                if(callback!=null) {
                    callback.onScore(req,score,res,tag);
                }
            }

            @Override
            public void b(a_2 req, int status) {
                if(callback!=null) {
                    callback.onStatus(req,status);
                }
            }

            @Override
            public void a(a_2 req, int progress) {
                if(callback!=null) {
                    callback.onProgress(req,progress);
                }
            }

            @Override
            public void b(a_2 req, byte[] data, int offset, int len) {
            }

            @Override
            public void a(a_2 req, byte[] data, int offset, int len) {
            }

            @Override
            public void a(a_2 req, String url, boolean isUpload, String saveFilePath, a_2.a_3 error) {
                if(callback!=null) {
                    // A null or empty URL or save path is reported through onError instead of
                    // onUpload. The error object and tag are passed either way.
                    if (null == saveFilePath || "".equals(saveFilePath) || null == url || "".equals(url)) {
                        callback.onError(error, tag);
                    } else {
                        callback.onUpload(url, saveFilePath, error,tag);
                    }
                }
            }
        });
    }

    public interface OralEvalCallback{
        void onStart();
        void onCancel();
        void onStatus(a_2 req, int status);
        void onProgress(a_2 req, int progress);
        void onUpload(String url, String saveFilePath,a_2.a_3 error,Object tag2);
        void onScore(a_2 req, e_2 score, a_2.c_2 res,Object tag2);
        void onError(a_2.a_3 error,Object tag2);
    }

    /**
     * Chainable settings for one evaluation. Each setter returns this.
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
