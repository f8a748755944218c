/*
 * Polls the server on a daemon Timer for a PK opponent, holding the result in a single shared
 * instance. Polling first waits a saved delay, by default 20 minutes, then sends request 489 every
 * 20 minutes. A response with non-zero be_pk_uid and lesson_id is kept and stops the timer; other
 * successful responses restart the countdown. The delay flag and foreground state decide when a
 * kept result is cleared, and each clear is posted to the UI thread and rechecked when it runs.
 */
package com.pelbelor.qiaokao.aphone.common.util;

import com.pelbelor.qiaokao.aphone.App;
import com.pelbelor.qiaokao.aphone.common.entity.RobotPkEntity;

import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import zhl.common.base.BaseActivity;
import zhl.common.request.Request;
import zhl.common.request.RequestCallback;
import zhl.common.request.RequestFactory;
import zhl.common.request.RequestSender;
import zhl.common.request.Response;
import zhl.common.utils.Logger;

/**
 * @function 轮询工具类
 */
public class PkPollingUtil {
    private final static String TAG = "PKPolingUtil";
    public static PkPollingUtil instance;

    public Timer timer;
    private long startTime;
    private RobotPkEntity robotPk;

    /**
     * Creates the single instance lazily on the first call.
     */
    public static PkPollingUtil getInstance() {
        if (null == instance) {
            instance = new PkPollingUtil();
        }
        return instance;
    }

    private boolean delayFlag = false;//应用是否处于延迟状态
    private boolean hasSavedPk = false;

    private PkPollingUtil() {
        Logger.d(TAG, "create total time " + totalTime);
    }

    /**
     * 20 * 60 = 1200 seconds. totalTime starts at this value and serves as the delay before the
     * first run.
     */
    private int intervalSec = 20 * 60;//轮询间隔，单位秒
    private int totalTime = intervalSec;

    private boolean suspended = false;
    private boolean polling = false;

    private class PollTask extends TimerTask {
        @Override
        public void run() {//定时任务，轮询服务器返回对战对象数据，每隔20分钟执行一次
            RequestSender.send(RequestFactory.create(489), new RequestCallback() {
                @Override
                public void onSuccess(Request request, Response response) {
                    // Failed responses and onFailure change nothing, and the timer keeps its
                    // schedule.
                    if (response.isSuccess()) {
                        Object object = response.getData();
                        robotPk = (RobotPkEntity) object;
                        if (null != robotPk && 0 != robotPk.be_pk_uid
                                && 0 != robotPk.lesson_id) {
                            // A found opponent ends polling. It is cleared at once only when not
                            // delayed and an activity is in the foreground.
                            stopPolling();
                            if (!delayFlag && BaseActivity.isForeground) {
                                clearSavedPkAfter(0);
                            }
                        } else {
                            // With no opponent, the countdown restarts from now with the full
                            // interval.
                            totalTime = intervalSec;
                            startTime = System.currentTimeMillis();
                            Logger.d(TAG, "time reset");
                            robotPk = null;
                        }
                    }
                }

                @Override
                public void onFailure(Request request, String message) {

                }
            });
        }
    }

    private void startPolling() {
        // Only one timer exists at a time, so a call while one is running does nothing.
        if (timer == null) {
            polling = true;
            Logger.i(TAG, "start intervalSec" + intervalSec);
            //读取上次保存的时间
            totalTime = PrefsUtil.getInt(App.getOauthApplicationContext(), "KEY_POLING_OK_TIME", intervalSec);
            Logger.i(TAG, "startPoling" + totalTime);
            startTime = System.currentTimeMillis();
            timer = new Timer(true);
            timer.schedule(new PollTask(), totalTime * 1000, intervalSec * 1000);
        }
    }

    public void stopPolling() {
        Logger.i(TAG, "stop");
        polling = false;
        if (timer != null) {
            timer.cancel();
            // A cancelled Timer cannot be rescheduled, so it is dropped here to let startPolling
            // build a new one.
            timer = null;
        }
    }

    /**
     * 设置延迟状态
     */
    public void setDelayFlag(boolean flag) {
        // Only a real change is logged and triggers a recheck of the kept result.
        if (flag != delayFlag) {
            Logger.i(TAG, "setDelayFlag" + flag);
            delayFlag = flag;
            resumeSavedPk();
        }
    }

    private void resumeSavedPk() {
        if (!delayFlag && null != robotPk) {
            if (hasSavedPk) {
                Logger.i(TAG, "startSavedPK");
                // Waits a random 30000 to 269999 ms: 30 seconds plus up to 4 minutes.
                int waitTime = new Random().nextInt(1000 * 60 * 4) + 30000;
                clearSavedPkAfter(waitTime);
            }
        }
    }

    public void setSuspended(boolean suspended) {
        this.suspended = suspended;
    }

    /**
     * 等待多久后消除已保存的pk状态
     */
    private void clearSavedPkAfter(int delay) {
        App.runOnUIThreadDelayed(new Runnable() {
            @Override
            public void run() {
                //延迟期间状态可能已改变，需再次判断
                if (!delayFlag && hasSavedPk && null != robotPk) {
                    robotPk = null;
                }
            }
        }, delay);
    }

    public void onPause() {
    }

    public void onFocusChanged(boolean hasFocus) {
    }

    public void onResume() {
    }
}
