// Stand-in for ExoPlayer 2 (not served by Maven Central; the project named it under its own prefix): logging, handed on to android.util.Log.
package com.google.android.exoplayer2.util;

public final class Log {
    private Log() {
    }

    public static void d(String tag, String message) {
        android.util.Log.d(tag, message);
    }
}
