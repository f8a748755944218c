/*
 * Builds its own play button and a read-only seek bar, and turns taps into play, pause or like.
 * While the player is playing, it polls the position every half second to move the bar, notify the
 * progress listener and enforce the free-watch limit. onPlayStateChanged starts and stops that
 * polling, and reset stops it too. initView must run before resetBottomMargin, which reads the
 * seek bar's layout parameters.
 */
package com.pelbelor.tsdvideo;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.xiao.zhlvideoplayer.NiceVideoPlayer;
import com.xiao.zhlvideoplayer.NiceVideoPlayerController;

import com.pelbelor.tsdvideo.utils.ActivityUtils;

/**
 * Controls laid over a NiceVideoPlayer for videos played straight from a URL: a tap plays or
 * pauses, a double tap likes, a progress bar shows the position. While intercepted (paid content
 * the user may only try), playback stops at the free-watch limit.
 */
public class ZHLNicePlayController extends NiceVideoPlayerController {

    /**
     * Poll period of progressTask. The bar and the limit check can trail the real position by up
     * to this much.
     */
    private static final int PROGRESS_INTERVAL_MS = 500;

    /**
     * Bound to the main looper, so progressTask and the view updates it makes run on the UI
     * thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final GestureDetector gestureDetector;
    private ImageView playButton;
    private SeekBar seekBar;
    private boolean intercept;
    /**
     * Compared with getCurrentPosition values, so it must use the same unit. A value of 0 or less
     * disables the limit even while intercepted.
     */
    private int maxFreeTime;
    private ZHLVideoPlayerController.PlayStateListener playStateListener;
    private ZHLDYVideoPlayerController.ProgressListener progressListener;
    private ZHLDYVideoPlayerController.DoubleClickListener doubleClickListener;

    /**
     * Re-posts itself after every run, so it keeps going until removeCallbacks in
     * onPlayStateChanged or reset stops it.
     */
    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            onProgress(mNiceVideoPlayer.getCurrentPosition());
            handler.postDelayed(this, PROGRESS_INTERVAL_MS);
        }
    };

    public ZHLNicePlayController(Context context) {
        super(context);
        // Uses onSingleTapConfirmed, which fires only once the double-tap window has passed.
        // Because of this, the first tap of a double tap never toggles playback.
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (doubleClickListener != null) {
                    doubleClickListener.doubleClick();
                }
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // At the limit, a tap on a paused video calls resume, which refuses, so the video
                // stays paused.
                if (mNiceVideoPlayer.isPlaying()) {
                    pause();
                } else {
                    resume();
                }
                return true;
            }
        });
    }

    /**
     * Removes existing children first, so a second call replaces the button and bar instead of
     * stacking them. The bar is disabled: it shows the position but cannot be dragged to seek.
     */
    public void initView() {
        removeAllViews();
        playButton = new ImageView(getContext());
        playButton.setImageResource(android.R.drawable.ic_media_play);
        addView(playButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // The button goes through resume, so it obeys the free-watch limit as well.
        playButton.setOnClickListener(v -> resume());
        seekBar = new SeekBar(getContext());
        seekBar.setEnabled(false);
        addView(seekBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    /**
     * The progress bar sits 50dp above the bottom, clear of the feed's tab bar.
     */
    public void resetBottomMargin() {
        LayoutParams params = (LayoutParams) seekBar.getLayoutParams();
        // dp2px rounds. For example, at density 3.0, 50dp gives 150px.
        params.bottomMargin = ActivityUtils.dp2px(getContext(), 50.0F);
        seekBar.setLayoutParams(params);
    }

    public void setIntercept(boolean intercept) {
        this.intercept = intercept;
    }

    public void setMaxFreeTime(int maxFreeTime) {
        this.maxFreeTime = maxFreeTime;
    }

    public void setPlayStateListener(ZHLVideoPlayerController.PlayStateListener playStateListener) {
        this.playStateListener = playStateListener;
    }

    public void setProgressListener(ZHLDYVideoPlayerController.ProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    public void setDoubleClickListener(ZHLDYVideoPlayerController.DoubleClickListener doubleClickListener) {
        this.doubleClickListener = doubleClickListener;
    }

    /**
     * Starts or continues playback, unless the free-watch limit has been reached while
     * intercepted.
     */
    public void resume() {
        // Example: with maxFreeTime 30000 and position 30000 it returns without starting. With
        // maxFreeTime 0 the check never blocks.
        if (intercept && mNiceVideoPlayer.getCurrentPosition() >= maxFreeTime && maxFreeTime > 0) {
            return;
        }
        mNiceVideoPlayer.start();
    }

    public void pause() {
        mNiceVideoPlayer.pause();
    }

    private void onProgress(int position) {
        int duration = mNiceVideoPlayer.getDuration();
        // When the duration is 0 or less, the bar keeps its previous max and progress.
        if (duration > 0) {
            seekBar.setMax(duration);
            seekBar.setProgress(position);
        }
        if (progressListener != null) {
            progressListener.updateProgress(position);
        }
        // Checked after the listener is told, so the listener still receives the position that
        // reached the limit.
        if (intercept && maxFreeTime > 0 && position >= maxFreeTime) {
            pause();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event goes to the detector. The superclass handles it only when the detector did
        // not consume it.
        return gestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }

    @Override
    protected void onPlayStateChanged(int playState) {
        // Removing any pending run first means a state change never leaves two polling loops. Only
        // STATE_PLAYING starts the loop again.
        handler.removeCallbacks(progressTask);
        if (playState == NiceVideoPlayer.STATE_PLAYING) {
            handler.post(progressTask);
        }
        if (playButton != null) {
            // Hidden while playing or preparing, and shown in every other state.
            playButton.setVisibility(playState == NiceVideoPlayer.STATE_PLAYING
                    || playState == NiceVideoPlayer.STATE_PREPARING ? GONE : VISIBLE);
        }
        if (playStateListener != null) {
            playStateListener.onPlayStateChanged(playState);
        }
    }

    @Override
    protected void reset() {
        // Stops polling and shows the button again. The seek bar is left as it is.
        handler.removeCallbacks(progressTask);
        if (playButton != null) {
            playButton.setVisibility(VISIBLE);
        }
    }
}
