// Stand-in for the SingSound speech evaluation engine (recognition service, not rebuilt): end callback.
package com.xs.impl;

public interface OnEndCallback {
    void onEnd(int code, String message);
}
