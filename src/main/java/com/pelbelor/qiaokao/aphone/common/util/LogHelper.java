/*
 * Thin wrapper over Android's Log that routes each call to Log.v, d, i, w or e only when that
 * level's flag is on. The single-argument debug and error overloads log under the shared TAG.
 * Every level flag is copied from loggingEnabled once, when the class initialises.
 */
package com.pelbelor.qiaokao.aphone.common.util;

import android.util.Log;

/**
 * @description：Log util for LogCat
 **/
public class LogHelper {

    private static final String TAG = "TAG_H";

    /**
     * Boxed Boolean, auto-unboxed into each level flag below; those copies are taken only at class
     * initialisation.
     */
    private static Boolean loggingEnabled = true;

    private static boolean verboseEnabled = loggingEnabled;

    private static boolean debugEnabled = loggingEnabled;

    private static boolean infoEnabled = loggingEnabled;

    private static boolean warnEnabled = loggingEnabled;

    private static boolean errorEnabled = loggingEnabled;

    public static void verbose(String tag, String msg) {
        if (verboseEnabled) {
            Log.v(tag, msg);
        }
    }

    public static void debug(String tag, String msg) {
        if (debugEnabled) {
            Log.d(tag, msg);
        }
    }

    public static void debug(String msg) {
        if (debugEnabled) {
            Log.d(TAG, msg);
        }
    }

    public static void info(String tag, String msg) {
        if (infoEnabled) {
            Log.i(tag, msg);
        }
    }

    public static void warn(String tag, String msg) {
        if (warnEnabled) {
            Log.w(tag, msg);
        }
    }

    public static void error(String tag, String msg) {
        if (errorEnabled) {
            Log.e(tag, msg);
        }
    }

    /**
     * Same as error(tag, msg) but always logs under TAG.
     */
    public static void error(String msg) {
        if (errorEnabled) {
            Log.e(TAG, msg);
        }
    }

    // 不做任何处理
    public static void ignore(Object obj) {


    }
}
