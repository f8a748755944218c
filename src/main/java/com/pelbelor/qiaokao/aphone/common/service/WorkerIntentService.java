/*
 * Runs each start intent, one at a time, on a private HandlerThread, hands it to the subclass's
 * onHandleIntent, then calls stopSelf with that start's id. onCreate builds the thread, looper and
 * handler, so it must run before any onStart. onDestroy quits the looper, which drops intents
 * still queued. setRedeliverIntent picks the restart mode that onStartCommand returns.
 */
package com.pelbelor.qiaokao.aphone.common.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

/**
 * 基于 HandlerThread 的 IntentService 实现
 */

public abstract class WorkerIntentService extends Service {

    private String threadName;
    /**
     * Written in onCreate and read from other calls, hence volatile.
     */
    private volatile Looper looper;
    private volatile WorkerHandler workerHandler;
    private boolean redeliverIntent;// 决定 onStartCommand() 返回值

    public WorkerIntentService(String threadName) {
        this.threadName = threadName;
    }

    /**
     * Takes effect on the next onStartCommand, so set it before starts arrive, for example in the
     * subclass constructor.
     */
    public void setRedeliverIntent(boolean redeliverIntent) {
        this.redeliverIntent = redeliverIntent;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        final HandlerThread thread = new HandlerThread("IntentService[" + threadName + "]");
        thread.start();
        looper = thread.getLooper();
        workerHandler = new WorkerHandler(looper);
    }

    @Override
    public void onStart(@Nullable Intent intent, int arg1) {
        Message message = workerHandler.obtainMessage();
        // startId travels in arg1; handleMessage passes it to stopSelf once the intent is handled,
        // which stops the service only when no later start has arrived.
        message.arg1 = arg1;
        message.obj = intent;
        workerHandler.sendMessage(message);
    }

    @Override
    public int onStartCommand(@Nullable Intent intent, int flags, int startId) {
        onStart(intent, startId);
        // With redelivery, the system restarts the service and resends the intent if the process
        // dies before stopSelf for it. Otherwise the service is not restarted.
        return redeliverIntent ? START_REDELIVER_INTENT : START_NOT_STICKY;
    }

    @Override
    public @Nullable
    IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        looper.quit();
    }

    @WorkerThread
    protected abstract void onHandleIntent(@Nullable Intent intent);

    private final class WorkerHandler extends Handler {


        public WorkerHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            onHandleIntent((Intent) msg.obj);
            stopSelf(msg.arg1);
        }
    }
}
