/*
 * Plays one audio URL in a small player view with a play/pause button, a close button and a
 * progress bar. It keeps its own MediaState and mirrors it into audio_state on the current shape's
 * hyperlinks. start resets the player, sets the source and prepares asynchronously. The prepared
 * callback sizes the progress bar and starts playback, while completion and error both call
 * release. During playback a Timer reads the position every 100 ms and posts it to the progress
 * bar, stopping itself once the state leaves MEDIA_STARTED.
 */
package com.pelbelor.courseware.ai;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.pelbelor.courseware.R;
import com.pelbelor.courseware.util.PPTConstants;

import java.util.Timer;
import java.util.TimerTask;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class PPTAiOutPlayer implements View.OnClickListener {
    public PPTAIPlayer mediaPlayer;
    /**
     * 根布局视图
     */
    public View playerView;
    /**
     * 关闭
     */
    public ImageView iv_ai_play_close;
    /**
     * 播放暂停
     */
    public ImageView iv_ai_play_pause;
    /**
     * 进度条
     */
    public SeekBar ai_audio_progress;
    /**
     * Created together with mTimerTask in handleProgress and cleared together in releaseTimer;
     * both methods lock this object.
     */
    private Timer mTimer;

    /**
     * Drives onClick and the progress timer; only MEDIA_STARTED lets the timer update the progress
     * bar.
     */
    public MediaState mMediaState = MediaState.MEDIA_IDE;

    /**
     * Built and registered only on the first start; later calls reuse the existing listener.
     */
    private IMediaPlayer.OnPreparedListener mOnPreparedListener;

    /**
     * 监听事件(滚动条显示)
     */
    private TimerTask mTimerTask;

    /**
     * 关联上层视图
     */
    public AIAssistantHelper assistantHelper;
    /**
     * 状态改变回调
     */
    public MediaStateChangeInterface changeInterface;

    public enum MediaState {
        /**
         * 开始播放
         */
        MEDIA_STARTED,
        /**
         * 暂停
         */
        MEDIA_PAUSED,
        /**
         * 停止
         */
        MEDIA_STOPED,
        /**
         * 播放完成
         */
        MEDIA_FINISHED,
        /**
         * 准备好可以开始播放
         */
        MEDIA_PREPARED,
        /**
         * 待机
         */
        MEDIA_IDE
    }

    /**
     * start fires when the prepared listener begins playback, finish on completion, stop from
     * stop() or on a player error, and pause from pause().
     */
    public interface MediaStateChangeInterface {
        void pause();

        void stop();

        void start();

        void finish();
    }

    public PPTAiOutPlayer(AIAssistantHelper assistantHelper, View playerView) {
        // Built from the application context rather than the activity context.
        this.mediaPlayer = new PPTAIPlayer(assistantHelper.pptHomeControl.context.getApplicationContext());
        this.playerView = playerView;
        this.assistantHelper = assistantHelper;
        this.iv_ai_play_close = playerView.findViewById(R.id.iv_ai_play_close);
        this.iv_ai_play_pause = playerView.findViewById(R.id.iv_ai_play_pause);
        this.ai_audio_progress = playerView.findViewById(R.id.ai_audio_progress);
        // 设置监听事件
        iv_ai_play_pause.setOnClickListener(this);
        iv_ai_play_close.setOnClickListener(this);
    }

    /**
     * 设置音频状态变更回调
     */
    public void setChangeInterface(MediaStateChangeInterface changeInterface) {
        this.changeInterface = changeInterface;
    }


    /***
     * 开始播放
     * @param url     播放链接
     * @param context 上下文
     * @param speed   播放倍速
     */
    public void start(String url, Context context, float speed) {
        // The context is used only when no player exists yet.
        if (mediaPlayer == null) {
            mediaPlayer = new PPTAIPlayer(context);
        }
        // The view is shown even for an empty url; then nothing is prepared and the player stays
        // reset.
        playerView.setVisibility(View.VISIBLE);
        // 重置
        mediaPlayer.reset();
        // 不使用缓存
        mediaPlayer.setCache(false);

        if (!TextUtils.isEmpty(url)) {
            // Speed is set before the source; for example 1.5f plays at one and a half times
            // normal speed.
            mediaPlayer.setSpeed(speed, 1.0f);
            // 设置播放链接
            mediaPlayer.setDataSource(url);
            if (mOnPreparedListener == null) {
                mOnPreparedListener = (iMediaPlayer) -> {
                    // The max is the duration in milliseconds, the same unit the timer writes as
                    // progress: a 90 s clip gives max 90000.
                    ai_audio_progress.setMax((int) mediaPlayer.getDuration());
                    changeStateToPlaying();
                    if (changeInterface != null) {
                        changeInterface.start();
                    }
                };
                mediaPlayer.setOnPreparedListener(mOnPreparedListener);
            }

            // 监听事件
            mediaPlayer.setOnCompletionListener(iMediaPlayer -> {
                // 结束 销毁资源
                release();
                // Set after release, which sets MEDIA_IDE, so the final state is MEDIA_FINISHED
                // and the next pause-button tap goes to restart.
                mMediaState = MediaState.MEDIA_FINISHED;
                // Notifies the helper after release has set audio_state back to normal.
                assistantHelper.refreshItemStateChange();
                if (changeInterface != null) {
                    changeInterface.finish();
                }
            });

            mediaPlayer.setOnErrorListener((iMediaPlayer, i, i1) -> {
                release();
                if (changeInterface != null) {
                    changeInterface.stop();
                }
                return false;
            });


            try {
                // 预缓冲
                mediaPlayer.resetPreparing();
                mediaPlayer.prepareAsync();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }


    /**
     * 重新开始播放
     */
    public void restart() {

        try {
            if (mediaPlayer != null) {
                // Rewinds to 0 and resumes through changeStateToPlaying, which also restarts the
                // progress timer.
                mediaPlayer.seekTo(0);
                changeStateToPlaying();
            }
        } catch (IllegalStateException e1) {
        }

    }

    /**
     * 暂停
     */
    public void pause() {
        try {
            // Acts only while the player reports it is playing; otherwise nothing changes.
            if (null != mediaPlayer && mediaPlayer.isPlaying()) {
                iv_ai_play_pause.setImageResource(R.drawable.ppt_ai_play_icon);
                mediaPlayer.pause();
                mMediaState = MediaState.MEDIA_PAUSED;
                // Paused audio is marked as selected rather than normal, so the shape keeps a
                // separate paused state.
                assistantHelper.currentEntity.currentShape.Hyperlinks.audio_state = PPTConstants.AI_AUDIO_STATE_SELECTED;
                if (changeInterface != null) {
                    changeInterface.pause();
                }
            }
        } catch (IllegalStateException e1) {
        }
    }

    /**
     * 恢复播放
     */
    public void resume() {
        try {
            if (null != mediaPlayer) {
                changeStateToPlaying();
            }
        } catch (IllegalStateException e1) {
        }
    }

    /**
     * 结束播放
     */
    public void stop() {
        try {
            // Acts only from MEDIA_STARTED or MEDIA_PAUSED; in any other state the player is not
            // stopped and no callback fires.
            if (null != mediaPlayer && (mMediaState.equals(MediaState.MEDIA_STARTED) || mMediaState.equals(MediaState.MEDIA_PAUSED))) {
                assistantHelper.currentEntity.currentShape.Hyperlinks.audio_state = PPTConstants.AI_AUDIO_STATE_NORMAL;
                mediaPlayer.stop();
                mMediaState = MediaState.MEDIA_FINISHED;
                if (changeInterface != null) {
                    changeInterface.stop();
                }
            }
        } catch (IllegalStateException e1) {
        }
    }

    /**
     * 回收资源
     */
    public void release() {
        try {
            // The shape state, view visibility, progress and timer are reset even when mediaPlayer
            // is null.
            assistantHelper.currentEntity.currentShape.Hyperlinks.audio_state = PPTConstants.AI_AUDIO_STATE_NORMAL;
            playerView.setVisibility(View.GONE);
            ai_audio_progress.setProgress(0);
            releaseTimer();
            if (null != mediaPlayer) {
                // Muted before release; any exception in this method is printed and swallowed, and
                // the state may then not reach MEDIA_IDE.
                mediaPlayer.setVolume(0, 0);
                mediaPlayer.release();
                mMediaState = PPTAiOutPlayer.MediaState.MEDIA_IDE;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Nulls both fields so the next handleProgress builds a fresh timer and task.
     */
    public synchronized void releaseTimer() {
        if (null != mTimer) {
            mTimer.cancel();
            mTimer = null;
        }
        if (null != mTimerTask) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
    }



    /**
     * 更新播放状态
     */
    private void changeStateToPlaying() {
        // Shared by the prepared listener, restart and resume; it starts playback, sets
        // MEDIA_STARTED, shows the pause icon, marks the shape as playing, then makes sure the
        // timer runs.
        mediaPlayer.start();
        mMediaState = MediaState.MEDIA_STARTED;
        iv_ai_play_pause.setImageResource(R.drawable.ppt_ai_pause_icon);
        assistantHelper.currentEntity.currentShape.Hyperlinks.audio_state = PPTConstants.AI_AUDIO_STATE_PLAYING;
        handleProgress();
    }


    /**
     * 调整进度条
     */
    private synchronized void handleProgress() {
        // A new timer is built only when none exists, so repeated plays do not stack timers; it
        // runs at once and then every 100 ms.
        if (mTimer == null || mTimerTask == null) {
            mTimer = new Timer();
            mTimerTask = new TimerTask() {
                @Override
                public void run() {
                    if (mediaPlayer != null && mMediaState.equals(MediaState.MEDIA_STARTED)) {
                        // TimerTask runs on the Timer's own thread, so the progress bar update is
                        // posted to the view's thread.
                        ai_audio_progress.post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    long postion = mediaPlayer.getCurrentPosition();
                                    ai_audio_progress.setProgress((int) postion);// 单位为毫秒
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    } else {
                        // The state is checked again under the lock before cancelling, because it
                        // may have become MEDIA_STARTED again since the first check.
                        synchronized (PPTAiOutPlayer.this) {
                            if (mediaPlayer == null || !mMediaState.equals(MediaState.MEDIA_STARTED)) {
                                releaseTimer();
                            }
                        }
                    }
                }
            };

            //调用schedule方法
            mTimer.schedule(mTimerTask, 0, 100);

        }

    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_ai_play_pause) {
            // MEDIA_IDE and the other states have no case, so a tap before preparation finishes
            // does nothing.
            switch (mMediaState) {
                // 正在播放
                case MEDIA_STARTED:
                    pause();
                    break;
                // 暂停
                case MEDIA_PAUSED:
                    resume();
                    break;
                // 播放完成
                case MEDIA_FINISHED:
                    restart();
                    break;
            }
        }
        if (id == R.id.iv_ai_play_close) {
            // stop runs first, while the state can still be MEDIA_STARTED or MEDIA_PAUSED, so it
            // can fire the stop callback; release then hides the view and sets MEDIA_IDE.
            stop();
            release();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

}
