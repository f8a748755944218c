// Stand-in for ZlwAudioRecorder's RecordFftDataListener (library not served by Maven Central): spectrum
// magnitudes (0-127) of each recorded chunk.
package com.zlw.main.recorderlib.recorder.listener;

public interface RecordFftDataListener {
    void onFftData(byte[] data);
}
