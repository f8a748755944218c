package com.pelbelor.qiaokao.aphone.common.util;

import android.content.Context;

import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.common.activity.ComPracticeActivity;
import com.pelbelor.qiaokao.aphone.common.config.AppConfig;
import com.pelbelor.qiaokao.aphone.common.ui.webview.WebEntity;

public class PolicyPageUtil {
    public static void openUserAgreement(Context context) {
        // The app name from resources is appended as the name query parameter, giving
        // "views/pages/userAgreement.html?name=" followed by that name.
        String fileName = "userAgreement.html";
        String name      = context.getResources().getString(R.string.app_name);
        String agreement = "views/pages/" + fileName + "?name=" + name;
        openWebPage(context, agreement);
    }

    public static void openPrivacyPolicy(Context context) {
        String fileName = "privacyPolicy.html";
        String name     = context.getResources().getString(R.string.app_name);
        String policy   = "views/pages/" + fileName + "?name=" + name;
        openWebPage(context, policy);
    }

    public static void openChildPrivacy(Context context) {
        String fileName = "childPrivate.html";
        String name     = context.getResources().getString(R.string.app_name);
        String filePath = "views/pages/" + fileName + "?name=" + name;
        openWebPage(context, filePath);
    }

    /**
     * Every open method goes through here, so each path is resolved by AppConfig.getCachePath
     * before the page is launched.
     */
    private static void openWebPage(Context context, String path) {
        String url = AppConfig.getCachePath(path);
        ComPracticeActivity.start(context,new WebEntity(url));
    }

    /**
     * Builds the same path as openPrivacyPolicy but returns the resolved URL instead of opening
     * it.
     */
    public static String getPrivacyPolicyUrl(Context context) {
        String fileName = "privacyPolicy.html";
        String name     = context.getResources().getString(R.string.app_name);
        String policy   = "views/pages/" + fileName + "?name=" + name;
        return AppConfig.getCachePath(policy);
    }

    public static String getUserAgreementUrl(Context context) {
        String fileName = "userAgreement.html";
        String name      = context.getResources().getString(R.string.app_name);
        String agreement = "views/pages/" + fileName + "?name=" + name;
        return AppConfig.getCachePath(agreement);
    }
}
