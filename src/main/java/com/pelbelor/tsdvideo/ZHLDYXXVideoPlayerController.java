/*
 * Adds a time-and-seek overlay on top of a video player view. It inflates its own layout, sends
 * play, pause, close and full-screen clicks to the player, and mirrors player state codes onto a
 * seek bar, a play button and the keep-screen-on flag. A horizontal drag across the view becomes a
 * seek, clamped to the duration and, when intercept is set, to the free-time limit; the player is
 * only sought when the finger lifts. Touches that are not drags go to a gesture detector, where a
 * confirmed single tap toggles play and pause and a double tap shows a floating heart and calls a
 * listener. The player, the timer calls and playTimeListener are inherited from the superclass.
 */
package com.pelbelor.tsdvideo;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.pelbelor.tsdvideo.utils.ActivityUtils;

import java.util.Formatter;
import java.util.Locale;
import java.util.Random;

public class ZHLDYXXVideoPlayerController extends ZHLVideoPlayerController implements View.OnClickListener, View.OnTouchListener {

    /**
     * Made visible only while a drag seek is in progress, to show the target time and the
     * duration.
     */
    LinearLayout timeLayout;
    TextView currentTimeView;
    TextView durationView;
    ProgressBar loadingProgress;
    private Context context;
    private SeekBar seekBar;
    private ImageView playButton;
    private ImageView pauseButton;
    private ImageButton closeButton;

    /**
     * 全屏按钮
     */
    private View fullScreenButton;


    /**
     * 手势识别
     */
    private GestureDetector gestureDetector;
    /**
     * 屏幕宽高
     */
    private int screenWidth;
    /**
     * Both sizes are read lazily on first use and then cached; zero means not read yet.
     */
    private int screenHeight;
    /**
     * 是否拦截播放
     */
    private boolean intercept;
    /**
     * 免费时长
     */
    private int maxFreeTime;

    /**
     * Given the player's current position on every progress update; may be null.
     */
    private OnProgressListener progressListener;

    /**
     * Called after each double tap while double taps are enabled; may be null.
     */
    private OnDoubleClickListener doubleClickListener;

    /**
     * 双击开关
     */
    private boolean doubleClickEnabled = true;

    /**
     * 是否双击
     */
    private boolean doubleClicked;

    /**
     * Main constructor; the other two delegate here. The gesture detector must exist before any
     * touch arrives, and the controller registers itself as its own touch listener so drags and
     * taps anywhere on it reach onTouch.
     */
    public ZHLDYXXVideoPlayerController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        gestureDetector = new GestureDetector(context, new DoubleTapGestureListener());
        this.context = context;
        //设置监听
        initViews();
        this.setOnTouchListener(this);
    }

    public ZHLDYXXVideoPlayerController(Context context) {
        this(context, null);
    }

    public ZHLDYXXVideoPlayerController(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    /**
     * Sets the full-screen button's bottom margin to 50dp; the cast requires the button to sit
     * inside a RelativeLayout.
     */
    public void adjustFullScreenMargin() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) fullScreenButton.getLayoutParams();
        layoutParams.bottomMargin = ActivityUtils.dp2px(getContext(), 50.0F);
        fullScreenButton.setLayoutParams(layoutParams);
    }

    @Override
    public void setFullScreenMarginBottom(int marginBottom) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) fullScreenButton.getLayoutParams();
        layoutParams.bottomMargin = marginBottom;
        fullScreenButton.setLayoutParams(layoutParams);
    }


    @Override
    protected void resetUi() {


    }

    @Override
    public void setLength(long length) {

    }


    /**
     * Inflates the layout into this view and caches its children.
     */
    private void initViews() {
        LayoutInflater.from(context).inflate(R.layout.tsd_video_time_controller_xx, this, true);
        timeLayout = (LinearLayout) findViewById(R.id.view_time);
        currentTimeView = (TextView) findViewById(R.id.video_play_tv_current);
        durationView = (TextView) findViewById(R.id.video_play_tv_duration);
        seekBar = (SeekBar) findViewById(R.id.tsd_seek_bar);
        playButton = (ImageView) findViewById(R.id.btn_play);
        pauseButton = (ImageView) findViewById(R.id.btn_pause);

        loadingProgress = (ProgressBar) findViewById(R.id.loading_progress);
        closeButton = (ImageButton) findViewById(R.id.tsd_view_btn_close);
        fullScreenButton = findViewById(R.id.tsd_full_screen);
        // The seek bar is disabled so it cannot be dragged directly; seeking happens only through
        // horizontal swipes in onTouch.
        seekBar.setEnabled(false);
        playButton.setOnClickListener(this);
        pauseButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        // With the controller itself registered, a click on the empty area also reaches onClick,
        // which matches no button id and only reports the click.
        setOnClickListener(this);
        fullScreenButton.setOnClickListener(this);
        // Children are not clipped to their bounds, so the rotated, rising heart is not cut off.
        setClipChildren(false);
    }


    /**
     * 播放器的状态
     *
     * @param status
     */
    @Override
    protected void notifyPlayState(int status) {
        super.notifyPlayState(status);
        switch (status) {
            // In state -1 only the progress timer stops.
            case -1:
                stopTimer();
                break;
            // State 2 sizes the seek bar to the duration, so progress and positions share one
            // unit.
            case 2:
                hidePlayButton();
                seekBar.setMax(player.getDuration());
                break;
            // State 3 removes any pending hide task before posting a new one, so only one 3-second
            // hide is queued, then starts the progress timer.
            case 3:
                setKeepScreenOn(true);
                getHandler().removeCallbacks(hideSeekBarTask);
                seekBar.setVisibility(VISIBLE);
                postDelayed(hideSeekBarTask, 3000);
                startTimer();
                hidePlayButton();
                break;
            // State 4 cancels the pending hide, so the seek bar stays visible alongside the play
            // button.
            case 4:
                setKeepScreenOn(false);
                getHandler().removeCallbacks(hideSeekBarTask);
                seekBar.setVisibility(VISIBLE);
                showPlayButton();
                stopTimer();
                break;
            // State 6 fills the bar to its max. Any other state changes nothing here beyond the
            // superclass.
            case 6:
                showPlayButton();
                seekBar.setProgress(seekBar.getMax());
                stopTimer();
                break;
        }

    }

    /**
     * Runs on each progress tick; copies the current position into the seek bar and the optional
     * listener.
     */
    @Override
    protected void updateProgress() {
        super.updateProgress();
        seekBar.setProgress(player.getCurrentPosition());
        if (progressListener != null) {
            progressListener.onProgressChanged(player.getCurrentPosition());
        }
    }

    private void showPlayButton() {
        if (playButton.getVisibility() != VISIBLE) {
            playButton.setVisibility(VISIBLE);
        }
    }

    private void hidePlayButton() {
        if (playButton.getVisibility() != GONE) {
            playButton.setVisibility(GONE);
        }
    }


    /**
     * Routes button clicks by view id to the player, then reports every click, matched or not, to
     * the tracking helper.
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (v.getId() == R.id.btn_play) {
            startPlayback();
        } else if (v.getId() == R.id.btn_pause) {
            pausePlayback();
        } else if (v.getId() == R.id.tsd_view_btn_close) {
            player.notifyExitFullScreen();
        } else if (v.getId() == R.id.tsd_full_screen) {
            player.notifyEnterFullScreen();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Minimum horizontal travel in pixels before a touch turns into a seek drag.
     */
    private static final int SWIPE_THRESHOLD = 80;

    /**
     * True from the moment a drag passes the threshold until the finger lifts or the gesture is
     * cancelled.
     */
    private boolean seeking;

    /**
     * Player position captured when the drag began; the drag offset is added to it.
     */
    private int seekStartPosition;



    /**
     * X of the latest ACTION_DOWN, the origin for every offset in that gesture.
     */
    private float touchDownX;

    /**
     * Latest clamped seek position, applied to the player on lift.
     */
    private int seekTarget;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int state = player.getState();
        // While the player reports state 0, touches are not consumed, so neither seeking nor taps
        // occur.
        if (state == 0) return false;
        float x = event.getX();
        switch (event.getAction()) {
            // No break: DOWN falls through into MOVE with an offset of zero, which never reaches
            // the threshold, so it only resets the drag.
            case MotionEvent.ACTION_DOWN:
                seeking = false;
                touchDownX = x;
            case MotionEvent.ACTION_MOVE:
                float offsetX = x - touchDownX;
                float abs = Math.abs(offsetX);
                // The first move past the threshold pauses the player and snapshots the start
                // position; later moves skip this block.
                if (!seeking && abs >= SWIPE_THRESHOLD) {
                    seeking = true;
                    seekStartPosition = player.getCurrentPosition();
                    player.pause();
                    onSeekStart();
                }
                if (seeking) {
                    int duration = player.getDuration();
                    // A swipe across the full view width spans the whole duration. Example:
                    // duration 60000, width 1080, start 10000, offset 540 gives 10000 + 30000 =
                    // 40000; clamped to 0..60000, and with intercept on and maxFreeTime 20000 it
                    // becomes 20000.
                    seekTarget = (int) (seekStartPosition + duration * offsetX / getWidth());
                    seekTarget = Math.max(0, Math.min(duration, seekTarget));
                    if (intercept) {
                        if (seekTarget >= maxFreeTime) {
                            seekTarget = maxFreeTime;
                        }
                    }
                    // During the drag only the overlay text and bar move; the player itself is
                    // sought on lift.
                    updateSeekUI(duration, seekTarget);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A finished drag returns true before the gesture detector sees the lift, so it
                // cannot also count as a tap.
                if (seeking) {
                    // The flag is true when the target is at or before the start position.
                    playTimeListener.onPlayTimeSeek(seekTarget, seekTarget <= seekStartPosition);
                    hideSeekUI();
                    onSeekEnd();
                    // The drag paused the player, so in state 4 it is started again before
                    // seeking; in other states only the position changes.
                    if (player.getState() == 4) {
                        player.start();
                        player.seekTo(seekTarget);
                    } else {
                        player.seekTo(seekTarget);
                    }
                    return true;
                }
                break;
        }

        // Non-drag touches, every DOWN included, reach the detector so taps and double taps can be
        // recognized.
        return gestureDetector.onTouchEvent(event);
    }

    /**
     * Shows the time overlay and writes the target and the duration through formatTime.
     */
    private void updateSeekUI(int duration, int seekTarget) {
        if (timeLayout.getVisibility() != VISIBLE) {
            timeLayout.setVisibility(VISIBLE);
        }
        currentTimeView.setText(formatTime(seekTarget));
        durationView.setText(formatTime(duration));
        seekBar.setProgress(seekTarget);
    }

    /**
     * Pauses the player and swaps the pause button for the play button; the pending seek-bar hide
     * is cancelled so the bar keeps its current visibility.
     */
    @Override
    public void onPlayerStopped() {
        player.pause();
        pauseButton.setVisibility(View.GONE);
        playButton.setVisibility(View.VISIBLE);
        getHandler().removeCallbacks(hideSeekBarTask);
    }

    public void startPlayback() {
        playButton.setVisibility(View.GONE);
        player.start();

    }

    public void pausePlayback() {
        player.pause();
    }

    private void hideSeekUI() {
        if (timeLayout.getVisibility() != GONE) {
            timeLayout.setVisibility(GONE);
        }
    }

    private void onSeekStart() {

    }

    private void onSeekEnd() {

    }


    /**
     * Posted 3 seconds after state 3, and cancelled by state 4 and by onPlayerStopped.
     */
    Runnable hideSeekBarTask = new Runnable() {
        @Override
        public void run() {
            if (seekBar != null && seekBar.getVisibility() == VISIBLE) {
                seekBar.setVisibility(GONE);
            }
        }
    };

    /**
     * Called by a confirmed single tap: in state 3 it stops via onPlayerStopped, in any other
     * state it starts.
     */
    private void togglePlayPause() {
        if (player.getState() == 3) {
            onPlayerStopped();
        } else {
            startPlayback();
        }
    }

    /**
     * Turns milliseconds into time text; zero, negative values and values of a full day or more
     * all give 00:00.
     */
    public String formatTime(int time) {
        if (time > 0 && time < 24 * 60 * 60 * 1000) {
            int totalSeconds = time / 1000;
            int seconds = totalSeconds % 60;
            // Example: 3725000 gives totalSeconds 3725, seconds 5, minutes 62 % 60 = 2, hours 1,
            // so 1:02:05; 65000 gives 01:05.
            int minutes = (totalSeconds / 60) % 60;
            int hours = totalSeconds / 3600;
            StringBuilder builder = new StringBuilder();
            // A new builder and Formatter on each call, so every result starts from empty text.
            Formatter mFormatter = new Formatter(builder, Locale.getDefault());
            if (hours > 0) {
                return mFormatter.format("%d:%02d:%02d", hours, minutes, seconds).toString();
            } else {
                return mFormatter.format("%02d:%02d", minutes, seconds).toString();
            }
        }
        return "00:00";
    }


    /**
     * Loaded by the first heart and reused by every later one.
     */
    private Drawable heartDrawable;


    /**
     * Adds a new rotated heart view at the tap point, scales it down, then fades and lifts it, and
     * removes the view when the second animation ends.
     */
    private void showHeartAt(float x, float y) {
        Drawable drawable = getHeart();
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(width, height);
        // Keeps the heart's centre at least 0.6 of its width from either screen edge; with width
        // 100, a tap at x 20 moves to 60, giving leftMargin 10.
        if (x < width * 0.6) {
            x = width * 0.6f;
        } else if (x > getScreenWidth() - width * 0.6) {
            x = getScreenWidth() - width * 0.6f;
        }
        // The top margin is y minus the height, so y is held at least 1.2 heights down to keep the
        // heart from starting above the top.
        if (y < height * 1.2f) {
            y = height * 1.2f;
        }
        flp.leftMargin = (int) (x - drawable.getIntrinsicWidth() / 2);
        flp.topMargin = (int) (y - drawable.getIntrinsicHeight());
        ImageView imageView = new ImageView(context);
        // MATRIX scale type is needed for the rotation matrix set below to take effect.
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        Matrix matrix = new Matrix();
        matrix.postRotate(getRandomRotate());
        imageView.setImageMatrix(matrix);
        imageView.setImageDrawable(drawable);
        imageView.setLayoutParams(flp);
        addView(imageView);
        AnimatorSet zoomInAnimator = createScaleAnimator(imageView);
        AnimatorSet transformAnimator = createFadeAnimator(imageView);
        // The fade set is started from this set's end listener, so the two animations run one
        // after the other.
        zoomInAnimator.start();
        zoomInAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                transformAnimator.start();
            }
        });
        transformAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                removeView(imageView);
            }
        });
    }

    private Drawable getHeart() {
        if (heartDrawable == null) {
            heartDrawable = context.getResources().getDrawable(R.drawable.tsd_img_heart);
        }
        return heartDrawable;
    }

    /**
     * Returns a whole-number angle from -10 to 9 degrees.
     */
    private float getRandomRotate() {
        return new Random().nextInt(20) - 10;
    }

    /**
     * Shrinks the view from 1.2 times its size back to normal over 100 ms.
     */
    private AnimatorSet createScaleAnimator(View target) {
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(target, "scaleX", 1.2f, 1.0f);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(target, "scaleY", 1.2f, 1.0f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(scaleXAnimator, scaleYAnimator);
        animatorSet.setDuration(100);
        return animatorSet;
    }

    /**
     * Fades the view to 0.1 alpha while lifting it 150 pixels over 500 ms.
     */
    private AnimatorSet createFadeAnimator(View view) {
        ObjectAnimator fadeAnimator = ObjectAnimator.ofFloat(view, "alpha", 1f, 0.1f);
        ObjectAnimator upAnimator = ObjectAnimator.ofFloat(view, "translationY", 0f, -150f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(fadeAnimator, upAnimator);
        animatorSet.setDuration(500);
        return animatorSet;
    }

    /**
     * Stays 0 while context is null, so the next call tries again.
     */
    private int getScreenWidth() {
        if (screenWidth == 0) {
            if (context != null) {
                screenWidth = context.getResources().getDisplayMetrics().widthPixels;
            }
        }
        return screenWidth;
    }

    private int getScreenHeight() {
        if (screenHeight == 0) {
            screenHeight = context.getResources().getDisplayMetrics().heightPixels;
        }
        return screenHeight;
    }

    /**
     * 设置标记
     *
     * @param b
     */
    public void setIntercept(boolean b) {
        intercept = b;
    }

    /**
     * 设置最大免费时间
     *
     * @param maxFreeTime
     */
    public void setMaxFreeTime(int maxFreeTime) {
        this.maxFreeTime = maxFreeTime;
    }

    /**
     * 进度监听
     *
     * @param listener
     */
    public void setProgressListener(OnProgressListener listener) {
        progressListener = listener;
    }

    public void setDoubleClickListener(OnDoubleClickListener listener) {
        doubleClickListener = listener;
    }

    /**
     * Sets doubleClickEnabled; when false, double taps go to the default handling with no heart or
     * listener call.
     */
    public void setDoubleClicked(boolean doubleClicked) {
        this.doubleClickEnabled = doubleClicked;
    }

    /**
     * State 11 shows the close button, puts the seek bar 32dp from the bottom and hides the
     * full-screen button; every other state reverses all three and uses a 50dp margin.
     */
    @Override
    protected void onPlayState(int state) {
        if (state == 11) {
            if (closeButton.getVisibility() != View.VISIBLE) {
                closeButton.setVisibility(View.VISIBLE);
            }
            //seekbar
            RelativeLayout.LayoutParams parentParams = (RelativeLayout.LayoutParams) seekBar.getLayoutParams();
            parentParams.bottomMargin = ActivityUtils.dp2px(context, 32.0F);
            seekBar.setLayoutParams(parentParams);
            if (fullScreenButton.getVisibility() != View.GONE) {
                fullScreenButton.setVisibility(View.GONE);
            }
        } else {
            if (closeButton.getVisibility() != View.GONE) {
                closeButton.setVisibility(View.GONE);
            }
            //seekbar
            RelativeLayout.LayoutParams parentParams = (RelativeLayout.LayoutParams) seekBar.getLayoutParams();
            parentParams.bottomMargin = ActivityUtils.dp2px(context, 50.0F);
            seekBar.setLayoutParams(parentParams);
            if (fullScreenButton.getVisibility() != View.VISIBLE) {
                fullScreenButton.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Hands the close button to callers so they can change it directly.
     */
    public ImageButton getBackView() {
        return closeButton;
    }

    public void showFullScreenButton() {
        fullScreenButton.setVisibility(View.VISIBLE);
    }

    public interface OnProgressListener {
        void onProgressChanged(int progress);
    }


    public interface OnDoubleClickListener {
        void onDoubleClick();
    }

    /**
     * Turns detected double taps and confirmed single taps into the heart, the listener call and
     * play/pause toggling.
     */
    private class DoubleTapGestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            if (doubleClickEnabled) {
                // GestureDetector passes the first tap's DOWN event here, so the heart appears at
                // that point.
                if (e.getAction() == MotionEvent.ACTION_DOWN) {
                    showHeartAt(e.getX(), e.getY());
                }
                if (doubleClickListener != null) {
                    doubleClickListener.onDoubleClick();
                }
                doubleClicked = true;
                return true;
            } else {
                return super.onDoubleTap(e);
            }
        }

        /**
         * Fires only once the double-tap timeout passes without a second tap, so a double tap
         * never also toggles playback.
         */
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            togglePlayPause();
            return super.onSingleTapConfirmed(e);
        }
    }
}
