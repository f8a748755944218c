/*
 * Lets a Sonic session drive a web view by forwarding the session's load calls to the WebView set
 * through setWebView.
 */
package com.pelbelor.ui.webview.sonic;

import android.os.Bundle;

import com.tencent.smtt.sdk.WebView;
import com.tencent.sonic.sdk.SonicSessionClient;

import java.util.HashMap;

public class WebSessionClient extends SonicSessionClient {

    private WebView webView;


    /**
     * Must be called before the session loads anything, since the load methods use webView
     * directly; ComWebView.loadContent sets it just before clientReady.
     */
    public void setWebView(WebView webView) {
        this.webView = webView;

    }

    @Override
    public void loadUrl(String url, Bundle extraData) {
        webView.loadUrl(url);

    }

    @Override
    public void loadDataWithBaseUrl(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
        webView.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);

    }

    @Override
    public void loadDataWithBaseUrlAndHeader(String baseUrl, String data, String mimeType, String encoding, String historyUrl, HashMap<String, String> headers) {
    }

    public void destroyWebView(){
        // Destroys the view and drops the reference, so a repeated call does nothing.
        if (webView != null){
            webView.destroy();
            webView = null;
        }
    }
}
