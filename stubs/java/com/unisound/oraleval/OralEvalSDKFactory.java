// Stand-in for the Unisound oral evaluation SDK (recognition service, not rebuilt; the project code named it only by obfuscated names): starts evaluations; as the service is not available, each one ends in ICallback.onError (on the main thread).
package com.unisound.oraleval;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class OralEvalSDKFactory {
    private OralEvalSDKFactory() {
    }

    /** The settings of one evaluation. */
    public static class StartConfig {
        private String oralText;
        private boolean vadEnable;
        private int vadBeforeMs = 2000;
        private int vadAfterMs = 2000;
        private boolean mp3Audio;
        private boolean useOfflineWhenFailedToConnectToServer;
        private float scoreAdjuster = 1f;
        private String serviceType = "A";
        private int connectTimeout = 1000;

        public StartConfig(String oralText) {
            this.oralText = oralText;
        }

        public void setVadEnable(boolean vadEnable) {
            this.vadEnable = vadEnable;
        }

        public void setVadBeforeMs(int vadBeforeMs) {
            this.vadBeforeMs = vadBeforeMs;
        }

        public void setVadAfterMs(int vadAfterMs) {
            this.vadAfterMs = vadAfterMs;
        }

        public void setMp3Audio(boolean mp3Audio) {
            this.mp3Audio = mp3Audio;
        }

        public void setUseOfflineWhenFailedToConnectToServer(boolean useOffline) {
            this.useOfflineWhenFailedToConnectToServer = useOffline;
        }

        public void setScoreAdjuster(float scoreAdjuster) {
            this.scoreAdjuster = scoreAdjuster;
        }

        public void setServiceType(String serviceType) {
            this.serviceType = serviceType;
        }

        public void setConnectTimeout(int connectTimeout) {
            this.connectTimeout = connectTimeout;
        }
    }

    /**
     * Context and config are ignored here: nothing is recorded or scored, and the only outcome is
     * one onError, dropped if cancel came first, whereas the SDK records the read text and reports
     * its score through onStop.
     */
    public static IOralEvalSDK start(Context context, StartConfig config, IOralEvalSDK.ICallback callback) {
        Session session = new Session(callback);
        session.handler.post(() -> {
            if (!session.cancelled) {
                callback.onError(session, new SDKError(SDKError.SERVICE_NOT_AVAILABLE, "oral evaluation service not available"),
                        IOralEvalSDK.OfflineSDKError.NOERROR);
            }
        });
        return session;
    }

    private static final class Session implements IOralEvalSDK {
        final Handler handler = new Handler(Looper.getMainLooper());
        final ICallback callback;
        boolean cancelled;

        Session(ICallback callback) {
            this.callback = callback;
        }

        @Override
        public void stop() {
        }

        @Override
        public void cancel() {
            if (!cancelled) {
                cancelled = true;
                handler.post(callback::onCancel);
            }
        }
    }
}
