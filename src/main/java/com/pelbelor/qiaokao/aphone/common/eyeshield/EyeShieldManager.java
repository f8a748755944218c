/*
 * A lazily created singleton that, once registered by refresh, follows every activity through
 * lifecycle callbacks. Created FragmentActivities go on a stack whose top is used to host dialogs,
 * and a count of started activities detects moves to the foreground and background. On entering
 * the foreground it records the time and either cancels the alarm (when logged out) or hands off
 * to EyeShieldTimer. It also holds the floating window controller and the login and enabled flags
 * in EyeShieldPrefs. refresh must run before the lifecycle tracking works, and onUserLogin creates
 * the controller that setEyeShieldEnabled and cancelEyeShield act on.
 */
package com.pelbelor.qiaokao.aphone.common.eyeshield;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.SystemClock;

import androidx.fragment.app.FragmentActivity;

import java.util.Stack;

public class EyeShieldManager implements Application.ActivityLifecycleCallbacks {
    private static EyeShieldManager instance;
    public EyeShieldWindow controller;
    public Application application;
    private Stack<FragmentActivity> activityStack;
    private int startedCount = 0;
    /**
     * The flag starts true so that the first activity start counts as entering the foreground. It
     * is static, so isInBackground can read it without the instance.
     */
    private static boolean inBackground = true;//只要在退后台时会设置为true，回前台就位false

    private EyeShieldManager() {
        activityStack = new Stack<>();
    }
    public static boolean isInBackground() {
        return inBackground;
    }

    public EyeShieldManager setApplication(Application application) {
        this.application = application;
        return this;
    }

    /**
     * Follows the app's activities from now on (once): the eye-shield clock needs the application
     * and the foreground/background changes.
     */
    public void refresh() {
        // Callbacks are registered only when the application differs from the stored one, so
        // repeated calls in the same process do not register twice.
        if (application != com.pelbelor.qiaokao.aphone.App.get()) {
            // A new application is a new process: no screen of it has started yet.
            startedCount = 0;
            inBackground = true;
            setApplication(com.pelbelor.qiaokao.aphone.App.get());
            application.registerActivityLifecycleCallbacks(this);
        }
    }

    public static EyeShieldManager getInstance() {
        if (instance == null) {
            instance = new EyeShieldManager();
        }
        return instance;
    }

    /**
     * 入栈
     */
    public void pushActivity(FragmentActivity activity) {
        activityStack.add(activity);
    }

    /**
     * 获取当前Activity，栈为空时返回null
     */
    public FragmentActivity getTopActivity() {
        if (activityStack.isEmpty()) {
            return null;
        }
        // The top is the most recently created FragmentActivity that is not yet destroyed, which
        // is not always the one on screen.
        return activityStack.peek();
    }

    /**
     * 结束指定的Activity
     */
    public void finishActivity(FragmentActivity activity) {
        if (activity != null) {
            activityStack.remove(activity);
            activity.finish();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        try {
            // An activity that is not a FragmentActivity makes the cast throw, and the exception
            // is swallowed, so such activities never enter the stack.
            pushActivity(((FragmentActivity) activity));
        } catch (Exception e) {
        }

    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Opening B from A goes 1 (A started), 2 (B started), 1 (A stopped), so the count never
        // reaches 0 during the switch and no background/foreground pair fires.
        ++startedCount;
        if (inBackground) {
            onEnterForeground(activity, true);
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {
        --startedCount;
        if (startedCount == 0) {
            onEnterBackground(activity);
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        try {
            // This also calls finish on the activity being destroyed and drops it from wherever it
            // sits in the stack.
            finishActivity(((FragmentActivity) activity));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onEnterForeground(Activity activity, boolean startOnThisActivity) {
        inBackground = false;
        // Wall-clock time, read by the receiver for its two-second check. KEY_APP_IN_BG uses
        // elapsedRealtime instead, so the two values cannot be compared with each other.
        EyeShieldPrefs.putLong(application, "KEY_APP_TO_FRONT", System.currentTimeMillis());
        if (!EyeShieldPrefs.getBoolean(application, "KEY_APP_IS_LOGIN", false)) {
            EyeShieldTimer.cancelAlarm(application, EyeShieldAlarmReceiver.class);//没登录也不需要开启护眼闹钟
            return;
        }
        EyeShieldTimer.handleForeground(application, activity, startOnThisActivity);
    }

    private void onEnterBackground(Activity activity) {
        inBackground = true;
        EyeShieldPrefs.putLong(application, "KEY_APP_IN_BG", SystemClock.elapsedRealtime());
    }

    /**
     * 切换护眼
     */
    public void setEyeShieldEnabled(boolean isOpenEyeShield) {
        if (controller != null) {
            // The timer is started only if it has never been started (startTime is 0), using the
            // activity held by the controller.
            if (isOpenEyeShield && EyeShieldTimer.startTime == 0) {
                EyeShieldTimer.startEyeShield(application, controller.activity);//开始定时器
            }
            controller.setVisible(isOpenEyeShield);
            // Without a controller, nothing is saved and the toggle has no effect.
            EyeShieldPrefs.putBoolean(application, "KEY_IS_OPEN_EYE_SHIELD", isOpenEyeShield);
        }
    }

    /**
     * 是否开启护眼
     *
     * @return true=开启护眼 false=关闭护眼
     */
    public boolean isEyeShieldOpen() {
        // Defaults to true when unset, the same default the receiver uses.
        return EyeShieldPrefs.getBoolean(application, "KEY_IS_OPEN_EYE_SHIELD",true);
    }

    public void onUserLogin(FragmentActivity activity) {
        // 1.显示护眼闹钟
        if (controller == null) {
            controller = new EyeShieldWindow();
        }
        EyeShieldPrefs.putBoolean(activity, "KEY_APP_IS_LOGIN", true);
        controller.show(activity);
        // This runs after the login flag is saved so that onEnterForeground starts the timer
        // instead of cancelling the alarm.
        onEnterForeground(activity, false);//2.登录后进入前台
    }

    /**
     * 结束护眼，释放控件内存
     */
    public void cancelEyeShield() {
        if (this.controller != null) {
            controller.release();
        }
    }

    public void onUserLogout() {
        // Logging out leaves the controller in place; only cancelEyeShield releases it.
        EyeShieldPrefs.putBoolean(application, "KEY_APP_IS_LOGIN", false);
        EyeShieldTimer.cancelAlarm(application, EyeShieldAlarmReceiver.class);//登出后停止闹钟
    }

}
