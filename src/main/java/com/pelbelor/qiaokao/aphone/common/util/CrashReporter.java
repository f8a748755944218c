/*
 * A lazily created singleton that supplies the two hooks of CrashReporterBase: initParams points
 * logDir at a "log" folder under external storage, and sendCrashLogToServer only writes a log
 * line.
 */
package com.pelbelor.qiaokao.aphone.common.util;

import android.os.Environment;
import android.util.Log;

import java.io.File;

public class CrashReporter extends CrashReporterBase {
    private static CrashReporter instance;

    private CrashReporter() {
    }

    /**
     * The first call creates the instance, and every later call returns that same object.
     */
    public static CrashReporter getInstance() {
        if (instance == null) {
            instance = new CrashReporter();
        }
        return instance;
    }

    @Override
    public void initParams() {
        Log.e("************", "initParams");
        logDir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "log";
    }

    @Override
    public void sendCrashLogToServer(File logFile) {
        Log.e("************", "sendCrashLogToServer");
    }
}
