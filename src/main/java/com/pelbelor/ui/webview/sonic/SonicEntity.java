/*
 * Creates a Sonic session for one URL with a default config and binds a new WebSessionClient to
 * it, exposing both for ComWebView.
 */
package com.pelbelor.ui.webview.sonic;

import com.tencent.sonic.sdk.SonicEngine;
import com.tencent.sonic.sdk.SonicSession;
import com.tencent.sonic.sdk.SonicSessionConfig;

public class SonicEntity {

    public SonicSession sonicSession;
    public WebSessionClient sessionClient;

    public SonicEntity(String url) {
        createSession(url);
    }

    private void createSession(String url) {
        SonicSessionConfig.Builder builder = new SonicSessionConfig.Builder();
        sonicSession = SonicEngine.getInstance().createSession(url, builder.build());

        // When the engine returns no session, both fields stay null and ComWebView loads the URL
        // directly.
        if (null != sonicSession) {
            sonicSession.bindClient(sessionClient = new WebSessionClient());
        }
    }

}
