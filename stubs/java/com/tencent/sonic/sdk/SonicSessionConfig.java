// Stand-in for VasSonic (not served by Maven Central): no page cache here, a session simply loads its URL through the client. Session settings.
package com.tencent.sonic.sdk;

public class SonicSessionConfig {
    private SonicSessionConfig() {
    }

    public static class Builder {
        public SonicSessionConfig build() {
            return new SonicSessionConfig();
        }
    }
}
