// Stand-in for the Unisound oral evaluation SDK (recognition service, not rebuilt; the project code named it only by obfuscated names): an online evaluation error.
package com.unisound.oraleval;

public class SDKError {
    /** The recorder could not be opened (no record permission). */
    public static final int AUDIO_DEVICE = -1001;
    /** The recorder gave no data (no record permission). */
    public static final int AUDIO_NO_DATA = -1002;
    /** The evaluation service can't be reached. */
    public static final int SERVICE_NOT_AVAILABLE = -3001;

    public final int code;
    public final String message;

    public SDKError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return "SDKError{" + code + ", " + message + '}';
    }
}
