/*
 * Owns one MediaPlayerController on top of QKBaseActivity and maps its callbacks to hooks that do
 * nothing here and that subclasses can override. Playback runs through the protected play, pause,
 * resume and stop wrappers. The player is paused in onPause and released in onDestroy before the
 * base teardown.
 */
package com.pelbelor.qiaokao.aphone.common.base;

import android.content.res.AssetFileDescriptor;
import android.os.Bundle;

import com.pelbelor.qiaokao.aphone.common.util.MediaPlayerController;
import com.pelbelor.qiaokao.aphone.common.util.audio.AudioCallbacks;

import java.io.IOException;

public class QKBaseAudioActivity extends QKBaseActivity {
    protected MediaPlayerController audioPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created after super.onCreate, so the base setup, including the music service binding,
        // runs before the player exists.
        initAudioPlayer();
    }

    private void initAudioPlayer() {
        audioPlayer = new MediaPlayerController();
        audioPlayer.setListener(new AudioCallbacks.PlaybackListener() {
            @Override
            public void onStarted() {
                // Each start fires onPlayStopped before onPlayStarted, so stop hooks also run
                // ahead of every new start.
                onPlayStopped();
                onPlayStarted();
            }

            @Override
            public void onLoading() {
                onPlayLoading();
            }

            @Override
            public void onCompleted() {
                // Completion fires two hooks in a fixed order: onPlayCompleted first, then
                // onPlayEnd.
                onPlayCompleted();
                onPlayEnd();
            }

            @Override
            public void onStopped() {
                onPlayStopped();
            }
        });
    }

    /**
     * 音乐是否在播放
     *
     * @return 如果音乐正在播放，返回true，其它情况返回false
     */
    protected boolean isAudioPlaying() {
        return audioPlayer.isPlaying();
    }

    /**
     * 播放音频
     *
     * @param audioUrl 音频链接
     */
    protected void playAudio(String audioUrl) {
        // Stopping first ends the current clip on this player before the URL starts.
        audioPlayer.stop();
        audioPlayer.playUrl(audioUrl,null,0);
    }

    /**
     * 播放assets中的音频
     *
     * @param assetFile assets中的音频文件名
     */
    protected void playAssetAudio(String assetFile) {
        // Stops both the shared instance and audioPlayer.
        MediaPlayerController.getInstance().stop();
        audioPlayer.stop();
        try {
            // If the asset cannot be opened, the IOException is only printed and nothing plays.
            AssetFileDescriptor afd =  getAssets().openFd(assetFile);
            audioPlayer.playAsset(afd,null);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * 暂停播放音频
     */
    protected void pauseAudio() {
        audioPlayer.pause();
    }

    /**
     * 继续播放音频
     */
    protected void resumeAudio() {
        audioPlayer.resume();
    }

    /**
     * 停止播放
     */
    protected void stopAudio() {
        audioPlayer.stop();
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Pauses after the base onPause. Playback does not resume automatically when the activity
        // returns.
        audioPlayer.pause();
    }


    @Override
    protected void onDestroy() {
        // Released before super.onDestroy, ahead of the base class's music and dialog teardown.
        if (audioPlayer != null) {
          audioPlayer.release();
        }
        super.onDestroy();
    }

    /**
     * 播放开始
     */
    protected void onPlayStarted() {

    }

    /**
     * 播放停止
     */
    protected void onPlayStopped() {

    }

    /**
     * 播放完成后回调此方法
     */
    protected void onPlayCompleted() {

    }

    protected void onPlayLoading() {
    }

    /**
     * 播放完成后在onPlayCompleted之后回调
     */
    protected void onPlayEnd() {

    }
}
