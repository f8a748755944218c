// Stand-in for Baidu OCR (recognition service, not rebuilt): keeps the token; recognition reports "not available" through the listener's onError.
package com.baidu.ocr.sdk;

import android.content.Context;

import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.baidu.ocr.sdk.model.GeneralParams;
import com.baidu.ocr.sdk.model.GeneralResult;

public class OCR {
    private static OCR instance;
    private AccessToken accessToken;

    private OCR() {
    }

    public static synchronized OCR getInstance(Context context) {
        if (instance == null) {
            instance = new OCR();
        }
        return instance;
    }

    public void initWithToken(Context context, AccessToken token) {
        this.accessToken = token;
    }

    public void recognizeGeneral(GeneralParams params, OnResultListener<GeneralResult> listener) {
        listener.onError(new OCRError(OCRError.SERVICE_NOT_AVAILABLE, "text recognition service not available"));
    }
}
