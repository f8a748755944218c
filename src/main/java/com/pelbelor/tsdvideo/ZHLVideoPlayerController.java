/*
 * Base for player controls: a subclass supplies resetUi and setLength, while this class forwards
 * play states to a PlayStateListener and runs a progress timer. While the timer runs, every 200 ms
 * it posts updateProgress to the UI thread, which passes the audio position to the track view as
 * its played time and to the PlayTimeListener. ZHLVideoPlayer.setController sets player, which
 * must happen before the timer starts; ZHLVideoPlayer.pause stops the timer.
 */
package com.pelbelor.tsdvideo;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.Timer;
import java.util.TimerTask;

/**
 * base controller class; holds the progress timer and the play listeners
 */
public abstract class ZHLVideoPlayerController extends FrameLayout {
    protected ZHLVideoPlayer player;
    private PlayStateListener playStateListener;
    protected PlayTimeListener playTimeListener;
    private Timer timer;
    private TimerTask timerTask;

    public ZHLVideoPlayerController(Context context) {
        super(context);
    }

    public ZHLVideoPlayerController(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ZHLVideoPlayerController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setZHLVideoPlayer(ZHLVideoPlayer zhlVideoPlayer) {
        player = zhlVideoPlayer;
    }

    /**
     * 向Controller（播放/暂停，拉动条）设置播放器的播放状态
     */
    protected abstract void resetUi();

    /**
     * 根据当前播放状态设置Controller显示
     */
    protected void onPlayState(int state) {
    }

    protected void notifyPlayState(int state) {
        // Forwards only to the listener; onPlayState is not called from here.
        if (playStateListener != null) {
            playStateListener.onPlayStateChanged(state);
        }

    }

    public void onPlayerStopped() {
    }

    public void setPlayStateListener(PlayStateListener playStateListener) {
        this.playStateListener = playStateListener;
    }

    public void setPlayTimeListener(PlayTimeListener playTimeListener) {
        this.playTimeListener = playTimeListener;
    }

    protected void startTimer() {
        // Stops any previous timer first, so at most one runs. A cancelled Timer or TimerTask
        // cannot be scheduled again, which is why stopTimer nulls both and new ones are made here.
        stopTimer();
        if (timer == null) {
            timer = new Timer();
        }

        if (timerTask == null) {
            timerTask = new TimerTask() {
                @Override
                public void run() {

                    // The Timer thread touches no views itself; post runs updateProgress on the UI
                    // thread, where the track view's handler and state are used.
                    post(new Runnable() {
                        @Override
                        public void run() {
                            updateProgress();
                        }
                    });

                }
            };
        }
        // The first run is immediate, then one every 200 ms.
        timer.schedule(timerTask, 0, 200);
    }

    protected void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }

    protected void updateProgress() {
        // Reads the position twice; with no MediaPlayer it is 0.
        player.setAudioPlayedTime(player.getCurrentPosition());
        if (playTimeListener != null) {
            playTimeListener.onPlayTime(player.getCurrentPosition());
        }
    }

    public interface PlayTimeListener {
        void onPlayTimeSeek(long timePoint, boolean seekTouch);

        void onPlayTime(long timePoint);
    }

    public interface PlayStateListener {
        void onPlayStateChanged(int playState);
    }

    public abstract void setLength(long timePoint);

    public void setFullScreenMarginBottom(int marginPx) {
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
}
