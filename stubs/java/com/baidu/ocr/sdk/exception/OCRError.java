// Stand-in for Baidu OCR (recognition service, not rebuilt): a recognition error.
package com.baidu.ocr.sdk.exception;

public class OCRError extends Exception {
    /** The recognition service can't be reached from this build. */
    public static final int SERVICE_NOT_AVAILABLE = 283505;

    private final int errorCode;

    public OCRError(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
