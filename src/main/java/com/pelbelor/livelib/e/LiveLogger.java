package com.pelbelor.livelib.e;

import android.util.Log;

/**
 * The live library's log: one tag, messages optionally formatted with String.format.
 */
public class LiveLogger {

    private static final String TAG = "LiveLib";

    public static void log(String msg) {
        Log.d(TAG, msg);
    }

    public static void log(String format, Object... args) {
        Log.d(TAG, String.format(format, args));
    }
}
