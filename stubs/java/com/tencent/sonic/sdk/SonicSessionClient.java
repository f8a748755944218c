// Stand-in for VasSonic (not served by Maven Central): no page cache here, a session simply loads its URL through the client. The page side of a session (a WebView wrapper).
package com.tencent.sonic.sdk;

import android.os.Bundle;

import java.util.HashMap;

public abstract class SonicSessionClient {
    private SonicSession session;

    void bindSession(SonicSession session) {
        this.session = session;
    }

    /** The page is ready to load: the session hands it its URL. */
    public void clientReady() {
        if (session != null) {
            session.onClientReady();
        }
    }

    public void pageFinish(String url) {
    }

    /** No cached resource: the WebView loads it itself. */
    public Object requestResource(String url) {
        return null;
    }

    public abstract void loadUrl(String url, Bundle extraData);

    public abstract void loadDataWithBaseUrl(String baseUrl, String data, String mimeType, String encoding, String historyUrl);

    public abstract void loadDataWithBaseUrlAndHeader(String baseUrl, String data, String mimeType, String encoding,
                                                      String historyUrl, HashMap<String, String> headers);
}
