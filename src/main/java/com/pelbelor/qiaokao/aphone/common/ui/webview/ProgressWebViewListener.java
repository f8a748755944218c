package com.pelbelor.qiaokao.aphone.common.ui.webview;

import com.tencent.smtt.sdk.WebView;

/**
 * What a web page screen hears from its page and the page's bridge: loading, title and sonic
 * states; the right title button, the title bar and notify tags the page asks for are optional.
 */
public interface ProgressWebViewListener {

    void onPageStarted(WebView view, String url);

    void onReceivedTitle(WebView view, String title);

    void onLoadingChanged(WebView view, boolean isLoading);

    void onSonicResult(WebView view, String resultCode, String message);

    void onSonicError(WebView view, String errorCode, String message);

    void onUrlChanged(WebView view, String url);

    default void onAddRightTitle(WebView view, String title, String link) {
    }

    default void onTitleBarStatus(WebView view, boolean show) {
    }

    default void onRegisterNotify(WebView view, String notifyTag) {
    }
}
