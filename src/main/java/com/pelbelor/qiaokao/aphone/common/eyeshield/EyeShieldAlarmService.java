/*
 * An IntentService that, on each intent it handles, starts the eye-shield alarm for
 * EyeShieldAlarmReceiver through EyeShieldTimer with the argument 0.
 */
package com.pelbelor.qiaokao.aphone.common.eyeshield;

import android.app.IntentService;
import android.content.Intent;

/**
 * 定时器服务
 */
public class EyeShieldAlarmService extends IntentService {

    public EyeShieldAlarmService() {
        super("EyeShieldAlarmService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        EyeShieldTimer.startAlarm(this, 0, EyeShieldAlarmReceiver.class);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
