/*
 * Runs on each eye-shield alarm broadcast. It first marks the floating icon as tired, then ignores
 * the alarm if the app is in the background, the user is not logged in, or the app came to the
 * front less than two seconds ago. It measures the time since EyeShieldTimer.startTime, decides
 * whether that is nearer the 15-minute or the 30-minute mark, and posts the matching EyesEvent. If
 * the shield is enabled, it shows the matching dialog over the manager's top activity. The
 * 15-minute case restarts the alarm; the 30-minute case cancels it.
 */
package com.pelbelor.qiaokao.aphone.common.eyeshield;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.common.eventbus.EyesEvent;

import org.greenrobot.eventbus.EventBus;

public class EyeShieldAlarmReceiver extends BroadcastReceiver {
    /**
     * The dialog instances are cached on this receiver object, so one is reused only across
     * broadcasts delivered to the same object.
     */
    private NiceEyeDialog niceEyeDialog;
    private Eye30Dialog eye30Dialog;


    @Override
    public void onReceive(Context context, Intent intent) {
        // The icon change comes before every filter, so it happens even when the app is in the
        // background or logged out.
        if (EyeShieldManager.getInstance().controller != null) {
            EyeShieldManager.getInstance().controller.setIconRes(R.drawable.eye_shield_tired_icon);
        }

        if (EyeShieldManager.isInBackground()) {
            return;
        }
        // This reads through the manager's application rather than the broadcast context, so
        // EyeShieldManager must already have its application set.
        if (!EyeShieldPrefs.getBoolean(EyeShieldManager.getInstance().application, "KEY_APP_IS_LOGIN", false)) {
            return;
        }

        long appOnFrontTime = EyeShieldPrefs.getLong(context, "KEY_APP_TO_FRONT", 0);
        // KEY_APP_TO_FRONT is wall-clock time written by the manager on entering the foreground,
        // so an alarm within 2000 ms of that is dropped.
        if (System.currentTimeMillis() - appOnFrontTime < 2000) {
            return;
        }

        // 距离15分钟和30分钟触发点的时间差
        long elapsed = System.currentTimeMillis() - EyeShieldTimer.startTime;
        // Elapsed time is in milliseconds and the constants are in seconds. At 16 minutes elapsed,
        // the differences are +1 and -14 minutes, so the 15-minute mark wins. At 23 minutes they
        // are 8 and 7, so the 30-minute mark wins. An exact tie at 22.5 minutes also goes to the
        // 30-minute mark.
        long fiftyteenDif = elapsed - EyeShieldConstants.FIFTEEN_MINUTES * 1000L;
        long thirtyDif = elapsed - EyeShieldConstants.THIRTY_MINUTES * 1000L;
        if (Math.abs(fiftyteenDif) < Math.abs(thirtyDif)) {
            // The event is posted before the enabled check, so subscribers hear about each trigger
            // point even when the shield is switched off.
            EventBus.getDefault().post(new EyesEvent("type15_30"));//15分钟触发点
        } else {
            EventBus.getDefault().post(new EyesEvent("type30"));//30分钟触发点
        }


        boolean isOpenEyeShield = EyeShieldPrefs.getBoolean(EyeShieldManager.getInstance().application, "KEY_IS_OPEN_EYE_SHIELD", true);
        if (!isOpenEyeShield) {
            return;
        }

        if (Math.abs(fiftyteenDif) < Math.abs(thirtyDif)) {
            //触发15分钟护眼动画dialog
            if (eye30Dialog != null && eye30Dialog.getDialog() != null && eye30Dialog.getDialog().isShowing()) {
                eye30Dialog.dismissAllowingStateLoss();
            }

            if (niceEyeDialog == null) {
                niceEyeDialog = NiceEyeDialog.newInstance();
            }

            if (EyeShieldManager.getInstance().getTopActivity() != null) {
                niceEyeDialog.show(EyeShieldManager.getInstance().getTopActivity().getSupportFragmentManager(), String.valueOf(System.currentTimeMillis()));
            }

            // The alarm is restarted even when there is no top activity to show the dialog on.
            EyeShieldTimer.restartAlarm(EyeShieldManager.getInstance().application, 0, EyeShieldAlarmReceiver.class);//重启定时器
        } else {
            //触发30分钟护眼动画dialog
            EyeShieldTimer.cancelAlarm(EyeShieldManager.getInstance().application, EyeShieldAlarmReceiver.class);
            EyeShieldTimer.eye30Showing = true;

            if (niceEyeDialog != null && niceEyeDialog.getDialog() != null && niceEyeDialog.getDialog().isShowing()) {
                niceEyeDialog.dismissAllowingStateLoss();
            }

            if (eye30Dialog == null) {
                eye30Dialog = Eye30Dialog.newInstance();
            }

            if (EyeShieldManager.getInstance().getTopActivity() != null) {
                // A fixed tag is used here, while the 15-minute dialog gets a fresh timestamp tag
                // on each show.
                eye30Dialog.show(EyeShieldManager.getInstance().getTopActivity().getSupportFragmentManager(), "eye30");
            }
        }
    }

}
