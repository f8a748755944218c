/*
 * Thin static layer over ReaderSdk. Each call forwards to the SDK method of the same purpose and
 * drops the arguments the SDK call does not take. The listener interfaces extend the SDK's own
 * listener types, so instances are handed to ReaderSdk unchanged.
 */
package com.pelbelor.qiaokao.aphone.common.util;

import android.app.Application;
import android.content.Context;

import com.fltrp.ns.sdk.ReaderSdk;

/**
 * 阅读器SDK包装类：初始化(设备登录)、教材是否已下载、下载(requestNoPay)和打开已下载的教材(requestLogin)交给阅读器SDK；
 * 未购买的教材由SDK发出本地广播 NO_PAY_ACTION。openSdkPage/closeSdkPage 无调用者，不做任何事
 */
public class WysReaderHelper {

    private static final String TAG = "WYSReaderHelper";
    public static final String NO_PAY_ACTION = "com.fltrp.ns.sdk.nopay";
    public static final String LOGIN_ACTION = "com.fltrp.ns.sdk.login";

    public static final String BUY_INFO_KEY = "WYS_BUY_INFO_KEY";

    /**
     * The Application argument is ignored. This method simply runs initSdk.
     */
    public static void initSdkWithApplication(Application application) {
        initSdk();
    }

    public static void initSdk() {
        ReaderSdk.init();
    }

    public static void openSdkPage(Context context, String textbookKey) {
    }

    public static void closeSdkPage(Context context, String textbookKey) {
    }

    /**
     * Availability here means the SDK reports the textbook as already downloaded.
     */
    public static boolean isSdkAvailable(String textbookKey) {
        return ReaderSdk.isDownloaded(textbookKey);
    }

    public static boolean isLoggedIn() {
        return ReaderSdk.isLoggedIn();
    }

    /**
     * The data argument is not passed to the SDK. Only the context, token and listener reach
     * ReaderSdk.requestLogin.
     */
    public static void requestLogin(Context context, String token, String data, LoginListener loginListener) {
        ReaderSdk.requestLogin(context, token, loginListener);
    }

    /**
     * The context and action arguments are not passed on. ReaderSdk.requestNoPay receives only the
     * token and listener.
     */
    public static void requestNoPay(Context context, String token, int action, WysReaderHelper.NoPayListener noPayListener) {
        ReaderSdk.requestNoPay(token, noPayListener);
    }

    public interface NoPayListener extends ReaderSdk.NoPayListener {
        void onPayStart();

        void onPaySuccess();

        void onPayProgress(int progress);

        void onPayFailed(int code, String msg);

        void onPayCancel();
    }

    public interface LoginListener extends ReaderSdk.LoginListener {

        void onLoginSuccess();

        void onLoginFailed(int code, String msg);
    }
}
