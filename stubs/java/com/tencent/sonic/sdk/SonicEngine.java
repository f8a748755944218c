// Stand-in for VasSonic (not served by Maven Central): no page cache here, a session simply loads its URL through the client. Creates sessions.
package com.tencent.sonic.sdk;

public class SonicEngine {
    private static final SonicEngine instance = new SonicEngine();

    private SonicEngine() {
    }

    public static SonicEngine getInstance() {
        return instance;
    }

    public SonicSession createSession(String url, SonicSessionConfig config) {
        return new SonicSession(url);
    }
}
