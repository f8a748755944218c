/*
 * A TimerTask that counts whole seconds down and reports each new value to a Handler as a
 * MSG_COUNTDOWN message, then cancels its Timer. The caller schedules it on the same Timer passed
 * in, usually at a fixed one-second period. Because run() decrements before sending, a start of 3
 * yields messages 2, 1 and 0, and the Timer is cancelled right after 0 is sent.
 */
package com.pelbelor.qiaokao.aphone.common.util;

import android.os.Handler;
import android.os.Message;

import java.util.Timer;
import java.util.TimerTask;

public class CountdownTask extends TimerTask {

    public static int MSG_COUNTDOWN = 1001;

    private Timer timer;

    private Handler handler;

    private int remainingSeconds = 60;

    public CountdownTask(Timer timer, Handler handler, int seconds) {
        this.remainingSeconds = seconds;
        this.handler = handler;
        this.timer = timer;
    }

    public int getRemainingSeconds() {
        return remainingSeconds;
    }

    @Override
    public void run() {
        remainingSeconds--;
        Message m = Message.obtain();
        m.what = MSG_COUNTDOWN;
        m.arg1 = remainingSeconds;
        handler.sendMessage(m);

        // Cancelling the whole Timer, not just this task, also stops any other tasks scheduled on
        // that Timer.
        if (remainingSeconds == 0) {
            timer.cancel();
        }

    }
}
