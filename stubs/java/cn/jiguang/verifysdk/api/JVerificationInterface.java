// Stand-in for JVerification one-tap login (sign-in service, not rebuilt): the SDK is never initialised here, so one-tap login reports "not available" and the app uses its other login;
// only a test's own call to setNextResult makes it available and gives the answer of the next loginAuth (6000 with the carrier's login token, or a failure code).
package cn.jiguang.verifysdk.api;

import android.content.Context;

public class JVerificationInterface {
    /** Code for "the one-tap login service is not available". */
    public static final int CODE_NOT_AVAILABLE = 2016;

    private static JVerifyUIConfig uiConfig;
    private static Integer nextCode;
    private static String nextContent;

    private JVerificationInterface() {
    }

    /** For tests only: the answer of the next loginAuth, e.g. 6000 and the login token. */
    public static void setNextResult(int code, String content) {
        nextCode = code;
        nextContent = content;
    }

    public static boolean isInitSuccess() {
        return nextCode != null;
    }

    public static boolean checkVerifyEnable(Context context) {
        return nextCode != null;
    }

    public static void setCustomUIWithConfig(JVerifyUIConfig config) {
        uiConfig = config;
    }

    public static void loginAuth(Context context, boolean autoFinish, VerifyListener listener) {
        int code = nextCode != null ? nextCode : CODE_NOT_AVAILABLE;
        String content = nextCode != null ? nextContent : "one-tap login not available";
        nextCode = null;
        nextContent = null;
        if (listener != null) {
            listener.onResult(code, content, null);
        }
    }
}
