package com.pelbelor.qiaokao.aphone.common.util.lifecycle;

import android.content.Context;

import zhl.common.utils.Logger;

/**
 * App-wide hooks: the update check reports in, and a patch installed while the app is in the
 * foreground waits for the next start of the settings screen to be noted.
 */
public class AppLifecycle {

    /** A patch was installed while the app was in the foreground and applies on the next start. */
    public static boolean patchPending;

    public static void report(Context context) {
        Logger.log("AppLifecycle", "update check from " + context.getPackageName());
    }

    public static void handlePatchInForeground() {
        patchPending = true;
    }

    public static void onActivityCreated() {
        if (patchPending) {
            Logger.log("AppLifecycle", "a patch applies on the next start");
        }
    }
}
