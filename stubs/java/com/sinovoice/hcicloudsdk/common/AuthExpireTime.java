// Stand-in for SinoVoice HciCloud handwriting recognition (licensed recognition service, not rebuilt): licence expiry (seconds since 1970).
package com.sinovoice.hcicloudsdk.common;

public class AuthExpireTime {
    private long expireTime;

    public long getExpireTime() {
        return expireTime;
    }
}
