// Stand-in for Baidu OCR (recognition service, not rebuilt): keeps the token; recognition reports "not available" through the listener's onError;
// only a test's own call to setNextText gives the text the next recognition returns, as one recognised line.
package com.baidu.ocr.sdk;

import android.content.Context;

import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.baidu.ocr.sdk.model.GeneralParams;
import com.baidu.ocr.sdk.model.GeneralResult;
import com.baidu.ocr.sdk.model.Word;

public class OCR {
    private static OCR instance;
    private AccessToken accessToken;
    private static String nextText;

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

    /** For tests only: the text the next recognition returns. */
    public static void setNextText(String text) {
        nextText = text;
    }

    public void recognizeGeneral(GeneralParams params, OnResultListener<GeneralResult> listener) {
        String text = nextText;
        nextText = null;
        if (text == null) {
            listener.onError(new OCRError(OCRError.SERVICE_NOT_AVAILABLE, "text recognition service not available"));
            return;
        }
        GeneralResult result = new GeneralResult();
        Word line = new Word();
        line.setWords(text);
        result.addWord(line);
        listener.onResult(result);
    }
}
