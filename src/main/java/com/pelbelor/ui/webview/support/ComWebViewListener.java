package com.pelbelor.ui.webview.support;

import com.tencent.smtt.sdk.WebView;

/**
 * Told when a ComWebView's page has finished loading.
 */
public interface ComWebViewListener {
    void onPageFinished(WebView view, String url);
}
