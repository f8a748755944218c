/*
 * Callbacks that let a host follow a web view's URL, Sonic result, loading state and page title.
 */
package com.pelbelor.ui.webview;

import com.tencent.smtt.sdk.WebView;

public interface WebViewListener {
    void onUrlChanged(WebView view, String url);

    void onSonicResult(WebView view, String url, String sonicState);

    void onLoadingChanged(WebView view, boolean isLoadingFinished);

    /**
     * 获取页面标题
     */
    void onReceivedTitle(WebView webView, String title);
}
