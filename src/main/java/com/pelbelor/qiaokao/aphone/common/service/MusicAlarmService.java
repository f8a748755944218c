/*
 * Started service whose one job is to stop music playback when it receives an Intent carrying
 * ACTION_MUSIC_CLOSE; a null Intent or any other action is ignored, and binding returns null.
 */
package com.pelbelor.qiaokao.aphone.common.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.pelbelor.qiaokao.aphone.common.util.MusicServiceUtils;

/**
 * 闹钟音乐服务
 *
 */
public class MusicAlarmService extends Service {

    public static final String ACTION_MUSIC_CLOSE = "actionMusicClose";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // 判断携带的action
        if (intent != null && !TextUtils.isEmpty(intent.getAction())){
            if (intent.getAction().equals(ACTION_MUSIC_CLOSE)){
                // 如果action是关闭播放
                MusicServiceUtils.stopPlayback(getApplicationContext());

            }
        }
        // The default Service start result is returned, and the service does not stop itself after
        // stopping playback.
        return super.onStartCommand(intent, flags, startId);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


}
