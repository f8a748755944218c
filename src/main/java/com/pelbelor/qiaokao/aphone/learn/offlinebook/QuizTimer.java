/*
 * Measures one interval in milliseconds. start records the current time, and stop stores the time
 * since then and resets startTime to 0 as the not-running marker. getElapsed stops a running timer
 * before returning the stored value.
 */
package com.pelbelor.qiaokao.aphone.learn.offlinebook;

import android.util.Log;

public class QuizTimer
{
    private static final String TAG = "ABCTimeQuizTimer";
    private long startTime;
    private long elapsedTime;

    public void start()
    {
        startTime = System.currentTimeMillis();
    }

    public void stop()
    {
        if (startTime == 0)
        {
            Log.e(TAG, "call start() before stop()");
            elapsedTime = 0;
            return;
        }
        elapsedTime = System.currentTimeMillis() - startTime;
        startTime = 0;
    }

    public long getElapsed()
    {
        if (startTime != 0)
        {
            stop();
        }
        return elapsedTime;
    }
}
