// Stand-in for ZlwAudioRecorder's RecordResultListener (library not served by Maven Central): the finished file.
package com.zlw.main.recorderlib.recorder.listener;

import java.io.File;

public interface RecordResultListener {
    void onResult(File result);
}
