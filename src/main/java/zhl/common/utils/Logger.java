/*
 * Thin wrappers over android.util.Log. Every method ends in d, i or e; the aliases only pick the
 * level, and the one-argument forms add the fixed tag.
 */
package zhl.common.utils;

import android.util.Log;

/**
 * Log shortcuts; the one-argument forms use the tag "zhl".
 */
public class Logger {

    private static final String TAG = "zhl";

    public static void d(String tag, String msg) {
        // String.valueOf turns a null message into the text "null" before it reaches Log.
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    /**
     * log and print below write at debug level, and logInfo at info.
     */
    public static void log(String tag, String msg) {
        d(tag, msg);
    }

    public static void logInfo(String tag, String msg) {
        i(tag, msg);
    }

    public static void print(String tag, String msg) {
        d(tag, msg);
    }

    /**
     * The one-argument forms use TAG.
     */
    public static void log(String msg) {
        d(TAG, msg);
    }

    public static void debug(String msg) {
        d(TAG, msg);
    }

    public static void info(String msg) {
        i(TAG, msg);
    }

    public static void error(String msg) {
        e(TAG, msg);
    }
}
