// Stand-in for JVerification one-tap login (sign-in service, not rebuilt): the SDK is never initialised here, so one-tap login reports "not available" and the app uses its other login.
package cn.jiguang.verifysdk.api;

import android.content.Context;

public class JVerificationInterface {
    /** Code for "the one-tap login service is not available". */
    public static final int CODE_NOT_AVAILABLE = 2016;

    private static JVerifyUIConfig uiConfig;

    private JVerificationInterface() {
    }

    public static boolean isInitSuccess() {
        return false;
    }

    public static boolean checkVerifyEnable(Context context) {
        return false;
    }

    public static void setCustomUIWithConfig(JVerifyUIConfig config) {
        uiConfig = config;
    }

    public static void loginAuth(Context context, boolean autoFinish, VerifyListener listener) {
        if (listener != null) {
            listener.onResult(CODE_NOT_AVAILABLE, "one-tap login not available", null);
        }
    }
}
