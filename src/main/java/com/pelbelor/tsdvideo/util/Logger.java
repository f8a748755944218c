/*
 * Logs under one tag. Plain messages go out at debug level, and messages with an exception go out
 * at error level with the stack trace.
 */
package com.pelbelor.tsdvideo.util;

import android.util.Log;

/**
 * 播放器日志
 */
public class Logger {
    private static final String TAG = "ZHLVideoPlayer";

    public static void log(String message) {
        Log.d(TAG, message);
    }

    public static void log(String message, Exception e) {
        Log.e(TAG, message, e);
    }
}
