// Stand-in for JPush (push service, not rebuilt): there is no push server, so alias calls are kept locally and no notification ever arrives.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
    private static String alias;

    private JPushInterface() {
    }

    public static void setAlias(Context context, int sequence, String newAlias) {
        alias = newAlias;
    }

    public static void deleteAlias(Context context, int sequence) {
        alias = null;
    }

    public static void reportNotificationOpened(Context context, String msgId, byte romType) {
    }
}
