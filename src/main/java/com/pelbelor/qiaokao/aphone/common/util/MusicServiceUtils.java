/*
 * Static helpers that control MusicService by starting it in the foreground with an Intent whose
 * extra names the command. To play, the extra is a MusicEntity under musicData; to stop, close or
 * pause, it is a numeric flag under musicStop, musicClose or musicPause. The remaining helpers
 * send the remove broadcast inside the app and pause a service instance held directly.
 */
package com.pelbelor.qiaokao.aphone.common.util;

import android.content.Context;
import android.content.Intent;

import androidx.core.content.ContextCompat;

import com.pelbelor.qiaokao.aphone.common.entity.MusicEntity;
import com.pelbelor.qiaokao.aphone.common.eventbus.MusicPlayEvent;
import com.pelbelor.qiaokao.aphone.common.service.MusicService;

public class MusicServiceUtils {
    /**
     * startPlayback and startPlaybackService build the same Intent with the entity under
     * musicData.
     */
    public static void startPlayback(Context context,MusicEntity entity) {
        Intent intent = new Intent(context, MusicService.class);
        intent.putExtra("musicData", entity);
        // On Android 8 and later, startForegroundService expects the service to call
        // startForeground soon after it starts.
        ContextCompat.startForegroundService(context,intent);
    }

    /**
     * Stops playback (MusicService's musicStop command); forceStopPlayback also closes the player.
     */
    public static void stopPlayback(Context context) {
        Intent intent = new Intent(context, MusicService.class);
        intent.putExtra("musicStop", 1);
        ContextCompat.startForegroundService(context,intent);
    }

    public static void startPlaybackService(Context context,MusicEntity musicInfo) {
        Intent serviceIntent = new Intent(context, MusicService.class);
        serviceIntent.putExtra("musicData", musicInfo);
        ContextCompat.startForegroundService(context,serviceIntent);
    }

    public static void forceStopPlayback(Context context) {
        Intent intent = new Intent(context, MusicService.class);
        intent.putExtra("musicClose", 101);
        ContextCompat.startForegroundService(context,intent);
    }

    public static void pausePlayback(Context context) {
        Intent intent = new Intent(context, MusicService.class);
        intent.putExtra("musicPause", 102);
        ContextCompat.startForegroundService(context,intent);
    }
    public static void sendRemoveBroadcast(Context context) {
        // LocalBroadcastManager delivers the intent only to receivers registered within this app's
        // process.
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(context).sendBroadcast(MusicPlayEvent.getRemoveIntent());
    }
    /**
     * Calls pause directly on a service instance and ignores null; the service is not stopped or
     * unbound here.
     */
    public static void releaseService(MusicService musicService) {
        if (musicService != null) {
            musicService.pause();
        }
    }
}
