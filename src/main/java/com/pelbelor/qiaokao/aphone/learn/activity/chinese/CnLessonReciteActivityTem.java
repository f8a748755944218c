/*
 * Shows a test layout whose buttons drive the bound music service and the small music view. Its
 * actions are play, service stop, pause, MusicPlayEvent add and remove broadcasts, and
 * hideSmallView or showSmallView. onClick dispatches on the view id and afterwards reports every
 * click to the Sensors Data SDK.
 */
package com.pelbelor.qiaokao.aphone.learn.activity.chinese;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.common.base.QKBaseActivity;
import com.pelbelor.qiaokao.aphone.common.eventbus.MusicPlayEvent;
import com.pelbelor.qiaokao.aphone.common.service.MusicService;

import zhl.common.base.BaseActivity;

public class CnLessonReciteActivityTem extends QKBaseActivity {

    /**
     * @param context Context
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, CnLessonReciteActivityTem.class);
        //如果不是activity的Context，需要添加该行标识，方可成功启动该activity
        if (!(context instanceof BaseActivity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setMusicEnabled(true);
        setBindMusicService(true);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.cn_lesson_recite_activity_tem);
    }


    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_resume:
                // Play runs only when musicService is non-null, while pause below is guarded by
                // serviceBound instead.
                if (musicService != null)
                    musicService.play();
                break;
            case R.id.btn_stop:
                // stopService ends only the started state, so a service this page is still bound
                // to keeps running until it is unbound.
                Intent service = new Intent(this, MusicService.class);
                stopService(service);
                break;
            case R.id.btn_pause:
                if (serviceBound)
                    musicService.pause();
                break;
            case R.id.btn_music_remove:
                LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(MusicPlayEvent.getRemoveIntent());
                break;
            case R.id.btn_music_add:
                LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(MusicPlayEvent.getAddIntent());
                break;
            case R.id.btn_music_animator_hide:
                hideSmallView();
                break;
            case R.id.btn_music_animator_show:
                showSmallView();
                break;
        }
        // Runs after every branch, including ids not listed, so each click is tracked once.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
