package com.pelbelor.ui.webview.common;

import com.tencent.smtt.sdk.WebSettings;

/**
 * The settings the app's web pages need: scripts and their storage, pages fitted to the screen,
 * files allowed, mixed content limited to the browser's compatibility mode, the cache used by default.
 */
public final class WebSettingsHelper {

    private WebSettingsHelper() {
    }

    public static void applySettings(WebSettings settings) {
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setAllowFileAccess(true);
        settings.setMediaPlaybackRequiresUserGesture(false);
        settings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setDefaultTextEncodingName("UTF-8");
    }
}
