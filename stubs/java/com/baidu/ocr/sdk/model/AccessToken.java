// Stand-in for Baidu OCR (recognition service, not rebuilt): the service token.
package com.baidu.ocr.sdk.model;

public class AccessToken {
    private String accessToken;
    private int expiresIn;

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setExpiresIn(int expiresIn) {
        this.expiresIn = expiresIn;
    }
}
