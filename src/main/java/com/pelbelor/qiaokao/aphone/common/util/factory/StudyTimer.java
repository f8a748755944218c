package com.pelbelor.qiaokao.aphone.common.util.factory;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;

/**
 * Counts the time a user spends studying on a screen: runs from start(), stops counting while
 * paused (the screen in the background) and goes on at resume(). A timer made for one business
 * (a paper) keeps its time across visits: save() stores it, complete() forgets it.
 */
public class StudyTimer {

    private static final String PREFS = "study_timer";

    private SharedPreferences prefs;
    private String key;
    private long accumulatedMs;
    private long runningSince = -1;
    private boolean started;

    public StudyTimer() {
    }

    public StudyTimer(Context context, int businessId, int type) {
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        key = type + "_" + businessId;
        accumulatedMs = prefs.getLong(key, 0);
    }

    public void start() {
        started = true;
        runningSince = SystemClock.elapsedRealtime();
    }

    public void pause() {
        if (runningSince >= 0) {
            accumulatedMs += SystemClock.elapsedRealtime() - runningSince;
            runningSince = -1;
        }
    }

    /** Counts again after pause(); does nothing before start(). */
    public void resume() {
        if (started && runningSince < 0) {
            runningSince = SystemClock.elapsedRealtime();
        }
    }

    public void stop() {
        pause();
        started = false;
    }

    public void release() {
        stop();
    }

    public void destroy() {
        stop();
    }

    /** Seconds studied so far. */
    public int getSpendTime() {
        long ms = accumulatedMs;
        if (runningSince >= 0) {
            ms += SystemClock.elapsedRealtime() - runningSince;
        }
        return (int) (ms / 1000);
    }

    public int getElapsed() {
        return getSpendTime();
    }

    /** Keeps the time of this business for the next visit. */
    public void save() {
        if (prefs != null) {
            long ms = accumulatedMs + (runningSince >= 0 ? SystemClock.elapsedRealtime() - runningSince : 0);
            prefs.edit().putLong(key, ms).apply();
        }
    }

    /** The business is done: its kept time is dropped. */
    public void complete() {
        stop();
        if (prefs != null) {
            prefs.edit().remove(key).apply();
        }
    }
}
