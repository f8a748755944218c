/*
 * Receives transcoder callbacks, records a status code (4 on completion, 2 on error) and forwards
 * each event to its listener when one is set.
 */
package com.baidu.ugc.publish.transcoder;

import com.baidu.ugc.MediaProcessorSdk;

public class TranscoderPlugin implements TranscoderManager.OnErrorListener, TranscoderManager.OnCompletionListener, TranscoderManager.OnInfoListener {

    public interface Status {
    }

    private volatile int status;
    private TranscoderManager.OnErrorListener errorListener;
    private TranscoderManager.OnCompletionListener completionListener;

    @Override
    public void onCompletion() {
        status = 4;
        if (completionListener != null) {
            completionListener.onCompletion();
        }
    }

    /**
     * Info events are ignored and always reported as not handled.
     */
    @Override
    public boolean onInfo(int what, int extra, Object obj) {
        return false;
    }

    /**
     * A set error listener decides the return value. Without one, the error goes to the SDK report
     * callback, if present, with type 20 and what/extra as strings, and false is returned.
     */
    @Override
    public boolean onError(int what, int extra) {
        status = 2;
        if (errorListener != null) {
            return errorListener.onError(what, extra);
        } else {
            if (MediaProcessorSdk.getInstance().getUgcSdkReportCallback() != null) {
                MediaProcessorSdk.getInstance().getUgcSdkReportCallback().doReport(20, null, null, null, null, null,
                        null, String.valueOf(what), String.valueOf(extra), null, null);
            }
            return false;
        }

    }
}
