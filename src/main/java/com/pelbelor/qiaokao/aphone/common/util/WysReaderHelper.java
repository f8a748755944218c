package com.pelbelor.qiaokao.aphone.common.util;

import android.app.Application;
import android.content.Context;

/**
 * 阅读器SDK包装类，当前为空实现，所有方法均不执行任何操作
 */
public class WysReaderHelper {

    private static final String TAG = "WYSReaderHelper";
    public static final String NO_PAY_ACTION = "com.fltrp.ns.sdk.nopay";
    public static final String LOGIN_ACTION = "com.fltrp.ns.sdk.login";

    public static final String BUY_INFO_KEY = "WYS_BUY_INFO_KEY";

    public static void initSdkWithApplication(Application application) {
    }

    public static void initSdk() {

    }

    public static void openSdkPage(Context context, String textbookKey) {
    }

    public static void closeSdkPage(Context context, String textbookKey) {
    }

    public static boolean isSdkAvailable(String textbookKey) {
        return false;
    }

    public static boolean isLoggedIn() {
        return false;
    }

    public static void requestLogin(Context context, String token, String data, LoginListener loginListener) {
    }

    public static void requestNoPay(Context context, String token, int action, WysReaderHelper.NoPayListener noPayListener) {
    }

    public interface NoPayListener {
        void onPayStart();

        void onPaySuccess();

        void onPayProgress(int progress);

        void onPayFailed(int code, String msg);

        void onPayCancel();
    }

    public interface LoginListener {

        void onLoginSuccess();

        void onLoginFailed(int code, String msg);
    }
}
