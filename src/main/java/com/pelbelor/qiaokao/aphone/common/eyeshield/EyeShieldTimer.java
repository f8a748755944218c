package com.pelbelor.qiaokao.aphone.common.eyeshield;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

/**
 * The eye-shield usage clock: from startTime an alarm goes to the receiver at the 15-minute and
 * then the 30-minute point of use; the receiver shows the reminder and restarts or cancels it.
 */
public class EyeShieldTimer {

    /** Wall-clock ms when the current period of use began; 0 while not running. */
    public static long startTime;
    /** The 30-minute reminder is showing; the clock waits for it. */
    public static boolean eye30Showing;

    private static PendingIntent alarmIntent(Context context, int requestCode, Class<?> receiver) {
        Intent intent = new Intent(context, receiver);
        return PendingIntent.getBroadcast(context, requestCode, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /** The next reminder point after now: 15 minutes of use, else 30. */
    static long nextTriggerTime(long now) {
        long fifteen = startTime + EyeShieldConstants.FIFTEEN_MINUTES * 1000L;
        return now < fifteen ? fifteen : startTime + EyeShieldConstants.THIRTY_MINUTES * 1000L;
    }

    public static void startAlarm(Context context, int requestCode, Class<?> receiver) {
        if (startTime == 0) {
            startTime = System.currentTimeMillis();
        }
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.set(AlarmManager.RTC_WAKEUP, nextTriggerTime(System.currentTimeMillis()),
                alarmIntent(context, requestCode, receiver));
    }

    public static void cancelAlarm(Application application, Class<?> receiver) {
        AlarmManager alarmManager = (AlarmManager) application.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(alarmIntent(application, 0, receiver));
    }

    public static void restartAlarm(Application application, int requestCode, Class<?> receiver) {
        cancelAlarm(application, receiver);
        startAlarm(application, requestCode, receiver);
    }

    /** Starts a new period of use and its alarm. */
    public static void startEyeShield(Application application, FragmentActivity activity) {
        startTime = System.currentTimeMillis();
        eye30Showing = false;
        restartAlarm(application, 0, EyeShieldAlarmReceiver.class);
    }

    /**
     * Back in the foreground while signed in: the shield window shows on the activity, and the clock
     * starts when the shield is on and not yet running (the 30-minute reminder keeps it stopped).
     */
    public static void handleForeground(Application application, Activity activity, boolean startOnThisActivity) {
        EyeShieldManager manager = EyeShieldManager.getInstance();
        if (startOnThisActivity && manager.controller != null && activity instanceof FragmentActivity) {
            manager.controller.show((FragmentActivity) activity);
        }
        if (manager.isEyeShieldOpen() && startTime == 0 && !eye30Showing) {
            startEyeShield(application, activity instanceof FragmentActivity ? (FragmentActivity) activity : null);
        }
    }
}
