/*
 * Starts a service at once and keeps restarting it with a repeating AlarmManager alarm. It can
 * also cancel that alarm and stop the service, and test whether a service class is running. Start
 * and cancel both build the same Intent, with the class name as action, and use request code 0.
 * That way cancel matches the PendingIntent registered by start.
 */
package com.pelbelor.qiaokao.aphone.common.util;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import java.util.List;

public class ServiceAlarmUtil {

    /**
     * 开启间隔性重复启动的service
     *
     * @param seconds         间隔的秒数
     * @param cls             启动的service
     */
    public static void startRepeatingService(Context context, int seconds, Class<?> cls) {
        AlarmManager alarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, cls);
        intent.setAction(cls.getName());
        // If the service is already running, nothing changes, including any alarm.
        if (isServiceRunning(context, cls)) {
            return;
        }
        context.startService(intent);
        PendingIntent pendingIntent = PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // ELAPSED_REALTIME fires first now, then every seconds * 1000 ms; for example, 60 gives
        // 60000 ms.
        alarmMgr.setRepeating(AlarmManager.ELAPSED_REALTIME,
                SystemClock.elapsedRealtime(),
                seconds * 1000, pendingIntent);
    }

    /**
     * 撤销开启的对应服务
     */
    public static void cancelService(Context context, Class<?> cls) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, cls);
        intent.setAction(cls.getName());
        PendingIntent pi = PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        am.cancel(pi);//撤销开启服务
        try {
            // The service is stopped only when found running, and any exception is logged.
            if (isServiceRunning(context, cls)) {
                context.stopService(new Intent(context, cls));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 判断某个服务是否正在运行的方法
     *
     * @return true代表正在运行
     */
    public static boolean isServiceRunning(Context context, Class<?> cls) {
        boolean isServiceRunning = false;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Compares class names against each running service the system reports. A null or empty
        // list counts as not running.
        List<ActivityManager.RunningServiceInfo> servicesList = am.getRunningServices(Integer.MAX_VALUE);
        if (servicesList == null || servicesList.size() == 0) {
            return false;
        }
        for (int i = 0; i < servicesList.size(); i++) {
            if (servicesList.get(i).service.getClassName().equals(cls.getName())) {
                isServiceRunning = true;
                break;
            }
        }
        return isServiceRunning;
    }

}
