// Stand-in for ZlwAudioRecorder's RecordManager (library not served by Maven Central): the one recorder of the app,
// set up with a format and folder, started, paused, resumed and stopped by the caller.
package com.zlw.main.recorderlib;

import android.app.Application;

import com.zlw.main.recorderlib.recorder.RecordConfig;
import com.zlw.main.recorderlib.recorder.RecordHelper;
import com.zlw.main.recorderlib.recorder.listener.RecordFftDataListener;
import com.zlw.main.recorderlib.recorder.listener.RecordResultListener;
import com.zlw.main.recorderlib.recorder.listener.RecordStateListener;

public class RecordManager {
    private static volatile RecordManager instance;
    private final RecordConfig config = new RecordConfig();
    private final RecordHelper helper = new RecordHelper();
    private Application context;

    public static RecordManager getInstance() {
        if (instance == null) {
            synchronized (RecordManager.class) {
                if (instance == null) {
                    instance = new RecordManager();
                }
            }
        }
        return instance;
    }

    /** showLog is accepted; the stand-in logs nothing. */
    public void init(Application application, boolean showLog) {
        context = application;
    }

    public void changeFormat(RecordConfig.RecordFormat format) {
        config.setFormat(format);
    }

    public void changeRecordDir(String recordDir) {
        config.setRecordDir(recordDir);
    }

    public void setRecordStateListener(RecordStateListener listener) {
        helper.setRecordStateListener(listener);
    }

    public void setRecordResultListener(RecordResultListener listener) {
        helper.setRecordResultListener(listener);
    }

    public void setRecordFftDataListener(RecordFftDataListener listener) {
        helper.setRecordFftDataListener(listener);
    }

    public void start() {
        if (context == null) {
            // Starting before init throws here, whereas the library only logs an error and
            // returns.
            throw new IllegalStateException("RecordManager.init first");
        }
        // Recording runs straight through the helper, where the library starts its RecordService.
        helper.start(config);
    }

    public void stop() {
        helper.stop();
    }

    public void pause() {
        helper.pause();
    }

    public void resume() {
        helper.resume();
    }
}
