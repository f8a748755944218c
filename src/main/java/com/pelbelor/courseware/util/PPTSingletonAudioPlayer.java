/*
 * Plays one audio stream at a time through a process-wide singleton that wraps a single
 * IjkExo2MediaPlayer and keeps its own lifecycle state in mMediaState. start resets the player,
 * loads the source and prepares it asynchronously. The prepared, completion and error listeners
 * then move the state on and report start, finish or stop through changeInterface. pause, resume,
 * stop and isPlaying decide what to do from mMediaState, so that field must stay in step with
 * every call made on the player. release drops the player, and the next start builds a new one
 * from the given context.
 */
package com.pelbelor.courseware.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.pelbelor.courseware.diyhtml.LWDataSingleton;

import tv.danmaku.ijk.media.exo2.IjkExo2MediaPlayer;
import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * 单例播放器，主要进行音频的播放
 */

public class PPTSingletonAudioPlayer implements IPPTPlayer{
    public IjkExo2MediaPlayer mediaPlayer;
    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance.
     */
    private static volatile PPTSingletonAudioPlayer singletonPlayer;
    /**
     * MEDIA_PREPARED marks preparation in progress, not finished; MEDIA_STARTED is set once
     * onPrepared has started playback.
     */
    public MediaState mMediaState = MediaState.MEDIA_IDE;

    //播放器状态变化回调接口
    public MediaStateChangeInterface changeInterface;

    /**
     * The player is built here only when LWDataSingleton already holds a context; otherwise it
     * stays null until start supplies one.
     */
    private PPTSingletonAudioPlayer() {
        if(LWDataSingleton.getInstance().context != null){
            mediaPlayer = new IjkExo2MediaPlayer(LWDataSingleton.getInstance().context);
        }
    }

    public static PPTSingletonAudioPlayer getInstance() {
        if (singletonPlayer == null) {
            synchronized (PPTSingletonAudioPlayer.class) {
                if (singletonPlayer == null) {
                    singletonPlayer = new PPTSingletonAudioPlayer();
                }
            }
        }
        return singletonPlayer;
    }

    public void setChangeInterface(MediaStateChangeInterface changeInterface) {
        this.changeInterface = changeInterface;
    }


    @Override
    public void start(String url,Context context) {
        if(mediaPlayer == null) {
            mediaPlayer = new IjkExo2MediaPlayer(context);
        }
        // reset returns the player to idle so a new source can be set. With an empty url the call
        // ends with the player reset and the state MEDIA_IDE, and no callback fires.
        mediaPlayer.reset();
        mMediaState = MediaState.MEDIA_IDE;
        mediaPlayer.setCache(true);
        if (!TextUtils.isEmpty(url)) {
            mediaPlayer.setDataSource(url);
            mediaPlayer.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(IMediaPlayer mediaPlayer) {
                    // Checks the field rather than the parameter, because release may have nulled
                    // it while preparation was running.
                    if (PPTSingletonAudioPlayer.this.mediaPlayer != null) {
                        PPTSingletonAudioPlayer.this.mediaPlayer.start();
                        PPTSingletonAudioPlayer.this.mMediaState = MediaState.MEDIA_STARTED;
                        if (changeInterface != null) {
                            changeInterface.start();
                        }
                    }
                }
            });

            mediaPlayer.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(IMediaPlayer mediaPlayer) {
                    PPTSingletonAudioPlayer.this.mMediaState = MediaState.MEDIA_FINISHED;
                    if (changeInterface != null) {
                        changeInterface.finish();
                    }
                }
            });

            mediaPlayer.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(IMediaPlayer mediaPlayer, int i, int i1) {

                    // release nulls the player, so a later start creates a new one; the listener
                    // then reports stop.
                    release();
                    if (changeInterface != null) {
                        changeInterface.stop();
                    }
                    PPTSingletonAudioPlayer.this.mMediaState = MediaState.MEDIA_IDE;
                    return false;
                }
            });

            try {

                // Set before prepareAsync so that isPlaying reports true and pause or stop can
                // cancel playback during preparation.
                mMediaState = MediaState.MEDIA_PREPARED;
                mediaPlayer.prepareAsync();
            } catch (Exception e) {
                Log.e("zhl", "单例播放器异常：" + e.getMessage());
            }
        }
    }

    @Override
    public void restart() {
        try {
            if (mediaPlayer != null) {
                // Rewinds and plays without notifying changeInterface; an IllegalStateException
                // from a player in the wrong state is ignored, as in the other controls.
                mediaPlayer.seekTo(0);
                mediaPlayer.start();
                mMediaState = MediaState.MEDIA_STARTED;
            }
        } catch (IllegalStateException e) {

        }


    }

    @Override
    public void pause() {
        try {
            // While still preparing, removing the prepared listener keeps onPrepared from starting
            // playback later.
            if(mMediaState.equals(MediaState.MEDIA_PREPARED)){
                mediaPlayer.setOnPreparedListener(null);
                mMediaState = MediaState.MEDIA_PAUSED;
                if (changeInterface != null) {
                    changeInterface.pause();
                }
            }
            // Only a player that is actually playing gets pause; the state check above covers the
            // case where nothing is playing yet.
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                mMediaState = MediaState.MEDIA_PAUSED;
                if (changeInterface != null) {
                    changeInterface.pause();
                }
            }
        } catch (IllegalStateException e) {

        }


    }

    @Override
    public void resume() {
        try {
            if (mediaPlayer != null) {

                // Resumes only after pause has marked MEDIA_PAUSED; from any other state the call
                // does nothing.
                if (mMediaState.equals(MediaState.MEDIA_PAUSED)) {
                    mediaPlayer.start();
                    mMediaState = MediaState.MEDIA_STARTED;
                }
            }
        } catch (IllegalStateException e) {

        }

    }

    @Override
    public void stop() {
        try {
            // Only these four states lead to stop; from MEDIA_IDE or MEDIA_STOPED the call does
            // nothing and fires no callback.
            if (mediaPlayer != null && (mMediaState.equals(MediaState.MEDIA_STARTED) || mMediaState.equals(MediaState.MEDIA_PAUSED) || mMediaState.equals(MediaState.MEDIA_PREPARED) || mMediaState.equals(MediaState.MEDIA_FINISHED))) {
                // Clearing the prepared listener keeps a pending preparation from starting
                // playback after the stop.
                mediaPlayer.setOnPreparedListener(null);
                mediaPlayer.stop();
                mMediaState = MediaState.MEDIA_STOPED;
                if (changeInterface != null) {
                    changeInterface.stop();
                }
            }
        } catch (IllegalStateException e) {

        }


    }

    @Override
    public boolean isPlaying() {
        if(mediaPlayer != null){
            try {
                // Counts an ongoing preparation as playing.
                return mMediaState == MediaState.MEDIA_PREPARED || mediaPlayer.isPlaying();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }

        return false;
    }

    @Override
    public void release() {
        try {

            if (mediaPlayer != null) {
                // Volume goes to zero first, and the field is then nulled so later calls skip the
                // player until start builds another.
                mediaPlayer.setVolume(0, 0);
                mediaPlayer.release();
                mediaPlayer = null;
                mMediaState = MediaState.MEDIA_IDE;
            }
        } catch (Exception e) {
            
        }

    }
}
