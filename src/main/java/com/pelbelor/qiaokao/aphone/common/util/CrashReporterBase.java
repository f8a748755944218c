/*
 * init must run once before any crash. It first calls initParams, which has to set logDir because
 * uncaughtException builds a File from it, then saves the current default handler and installs
 * this one. On a crash, the stack trace goes to a new file, the subclass's sendCrashLogToServer
 * gets that file on the crashing thread, and then the saved handler gets the same thread and
 * error.
 */
package com.pelbelor.qiaokao.aphone.common.util;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

/**
 * Writes an uncaught exception's stack trace into a file under logDir, hands the file on to
 * sendCrashLogToServer, then lets the previous handler end the process.
 */
public abstract class CrashReporterBase implements Thread.UncaughtExceptionHandler {

    protected String logDir;
    private Thread.UncaughtExceptionHandler previous;

    public abstract void initParams();

    public abstract void sendCrashLogToServer(File logFile);

    public void init() {
        initParams();
        previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable error) {
        File dir = new File(logDir);
        // If the folder cannot be made, no file is written and nothing is sent, but the saved
        // handler still runs.
        if (dir.isDirectory() || dir.mkdirs()) {
            // The file name is crash_ followed by the current time in milliseconds.
            File logFile = new File(dir, "crash_" + System.currentTimeMillis() + ".log");
            try (PrintWriter out = new PrintWriter(new FileWriter(logFile))) {
                error.printStackTrace(out);
            } catch (IOException e) {
                e.printStackTrace();
            }
            sendCrashLogToServer(logFile);
        }
        // The saved handler is null when none was set before init.
        if (previous != null) {
            previous.uncaughtException(thread, error);
        }
    }
}
