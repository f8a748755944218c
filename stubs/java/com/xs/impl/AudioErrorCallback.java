// Stand-in for the SingSound speech evaluation engine (recognition service, not rebuilt): recorder error callback.
package com.xs.impl;

public interface AudioErrorCallback {
    void onAudioError(int errorCode);
}
