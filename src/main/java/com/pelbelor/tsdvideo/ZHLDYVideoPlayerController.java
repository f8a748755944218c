/*
 * Adds a touch-driven overlay to a video player controller: a seek bar, play, close and
 * full-screen buttons, horizontal drag seeking, single-tap play/pause and a double-tap heart
 * animation. The inherited player drives it through notifyPlayState, onPlayState and the
 * timer-backed updateProgress, which keep the seek bar's max and progress in step with the player
 * position. Every touch first reaches onTouch, which handles drag seeking itself and passes events
 * on to a GestureDetector whose handler toggles playback or shows the heart. Callers can cap
 * seeking with setIntercept and setMaxFreeTime, and can register listeners for progress updates
 * and double taps.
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

public class ZHLDYVideoPlayerController extends ZHLVideoPlayerController implements
        View.OnClickListener, View.OnTouchListener {
    private int screenHeight;
    private int screenWidth;
    /**
     * Horizontal distance in pixels a finger must travel from its down point before a drag turns
     * into a seek; shorter movements are left to the gesture detector as taps.
     */
    private static final int SEEK_THRESHOLD = 80;
    LinearLayout timeLayout;
    TextView currentTimeView;
    TextView durationView;
    ProgressBar loadingProgress;
    private SeekBar seekBar;
    private ImageView playButton;
    private GestureDetector gestureDetector;
    private Context context;
    /**
     * True from the moment a drag crosses SEEK_THRESHOLD until the finger is lifted; ACTION_DOWN
     * resets it.
     */
    private boolean seeking;
    /**
     * Player position captured once when seeking begins, so the drag offset is always applied to
     * where playback was, not to the previous target.
     */
    private int seekStartPosition;
    private float touchDownX;
    /**
     * Last target computed during a drag, already clamped to the duration and, when intercept is
     * on, to maxFreeTime; it is applied on release.
     */
    private int seekTargetPosition;
    private ZHLDYVideoPlayerController.ProgressListener progressListener;
    private boolean doubleClickEnabled = true;
    private View fullScreenView;
    /**
     * Loaded lazily by getHeart and reused for every heart animation.
     */
    private Drawable heartDrawable;
    private DoubleClickListener doubleClickListener;
    private boolean doubleTapped;
    /**
     * Upper bound in player position units for drag seeking, enforced only while intercept is
     * true.
     */
    private int maxFreeTime;
    private boolean intercept;
    private ImageView pauseButton;
    private ImageButton closeButton;

    public ZHLDYVideoPlayerController(Context context) {
        this(context, null);
    }

    /**
     * 视频播放控制器
     */
    public ZHLDYVideoPlayerController(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZHLDYVideoPlayerController(Context context, AttributeSet attrs,
                                      int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        gestureDetector = new GestureDetector(this.context,
                new GestureHandler());
        this.context = context;
        initView();
        // Registering the view as its own touch listener routes all touches through onTouch before
        // the gesture detector sees them.
        setOnTouchListener(this);
    }

    /**
     * 全屏按钮的底部边距恢复为 50dp
     */
    public void resetBottomMargin() {
        // The cast requires the full-screen view to sit inside a RelativeLayout in the inflated
        // layout; any other parent makes this throw ClassCastException.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) fullScreenView
                .getLayoutParams();
        params.bottomMargin = ActivityUtils.dp2px(getContext(), 50.0F);
        fullScreenView.setLayoutParams(params);
    }

    @Override
    public void setFullScreenMarginBottom(int marginBottom) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) fullScreenView
                .getLayoutParams();
        params.bottomMargin = marginBottom;
        fullScreenView.setLayoutParams(params);
    }

    private void initView() {
        LayoutInflater.from(context).inflate(R.layout.tsd_video_time_controller,
                this, true);
        timeLayout = findViewById(R.id.view_time);
        currentTimeView = findViewById(R.id.video_play_tv_current);
        durationView = findViewById(R.id.video_play_tv_duration);
        seekBar = findViewById(R.id.tsd_seek_bar);
        playButton = findViewById(R.id.btn_play);
        pauseButton = findViewById(R.id.btn_pause);
        loadingProgress = findViewById(R.id.loading_progress);
        closeButton = findViewById(R.id.tsd_view_btn_close);
        fullScreenView = findViewById(R.id.tsd_full_screen);
        // The seek bar is disabled, so its thumb cannot be dragged directly; its progress changes
        // only from updateProgress, notifyPlayState and drag seeking in onTouch.
        seekBar.setEnabled(false);
        playButton.setOnClickListener(this);
        pauseButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        this.setOnClickListener(this);
        fullScreenView.setOnClickListener(this);
        setClipChildren(false);
    }

    @Override
    protected void notifyPlayState(int state) {
        // The base class handles each state first; this switch only adjusts the play button, the
        // seek bar and the progress timer.
        super.notifyPlayState(state);
        switch (state) {
            case 2:
                hidePlayButton();
                // The seek bar max comes from the player duration, so positions from
                // getCurrentPosition can be written to it without scaling.
                seekBar.setMax(player.getDuration());
                break;

            case 3:
                startTimer();
                hidePlayButton();
                break;

            case 4:
                showPlayButton();
                stopTimer();
                break;

            case 6:
                showPlayButton();
                // Fills the bar to its max so it shows the end instead of the last timer update.
                seekBar.setProgress(seekBar.getMax());
                stopTimer();
                break;

            case -1:
                stopTimer();
                break;
            default:
                break;
        }
    }

    @Override
    protected void updateProgress() {
        super.updateProgress();
        // Runs on each timer tick between startTimer and stopTimer, so the bar and the external
        // listener both follow the live position.
        seekBar.setProgress(player.getCurrentPosition());
        if (progressListener != null) {
            progressListener.updateProgress(player.getCurrentPosition());
        }
    }

    /**
     * 显示播放按钮
     */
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

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        // Only the play, close and full-screen buttons have branches here; clicks on any other
        // registered view fall through to tracking alone.
        if (v.getId() == R.id.btn_play) {
            playVideo();
        } else if (v.getId() == R.id.tsd_view_btn_close) {
            player.notifyExitFullScreen();
        } else if (v.getId() == R.id.tsd_full_screen) {
            player.notifyEnterFullScreen();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public boolean onTouch(View v, MotionEvent evt) {
        // In state 0 the event is not consumed, and the gesture detector does not see it either.
        if (this.player.getState() == 0) {
            return false;
        }
        float moveX = evt.getX();
        switch (evt.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A release after a drag commits the seek; the listener's second argument is true
                // when the target is at or before the starting position.
                if (this.seeking) {
                    this.playTimeListener.onPlayTimeSeek(
                            this.seekTargetPosition,
                            this.seekTargetPosition <= this.seekStartPosition);
                    this.hideTimeLayout();
                    this.showSmallThumb();
                    // 4: 暂停状态，先恢复播放再跳转
                    if (this.player.getState() == 4) {
                        this.player.start();
                        this.player.seekTo(this.seekTargetPosition);
                    } else {
                        this.player.seekTo(this.seekTargetPosition);
                    }
                    // Consuming the release here keeps it away from the gesture detector, so
                    // finishing a drag does not toggle playback.
                    return true;
                }
                break;
            case MotionEvent.ACTION_DOWN:
                // ACTION_DOWN falls through to ACTION_MOVE with a zero offset, which never crosses
                // the threshold, so a fresh touch always starts as a possible tap.
                this.seeking = false;
                this.touchDownX = moveX;
            case MotionEvent.ACTION_MOVE:
                float diff_x = moveX - this.touchDownX, abs_x = Math
                        .abs(diff_x);
                // On the first move past the threshold, playback is paused and the thumb enlarged;
                // later moves skip this block because seeking is already true.
                if (!this.seeking && abs_x >= SEEK_THRESHOLD) {
                    this.seeking = true;
                    this.seekStartPosition = this.player.getCurrentPosition();
                    this.player.pause();
                    this.showBigThumb();
                }
                if (!this.seeking) {
                    break;
                }
                int duration = this.player.getDuration();
                // The drag distance is scaled by the view width to a share of the duration: with
                // duration 60000, width 1080, a start of 10000 and a 270 px drag right, the target
                // is 10000 + 60000·270/1080 = 25000. The result is then clamped to 0..duration.
                this.seekTargetPosition = Math.max(
                        0,
                        Math.min(duration, (int) (this.seekStartPosition
                                + (duration * diff_x) / this.getWidth())));
                // Example: with intercept on and maxFreeTime 20000, the 25000 above becomes 20000.
                if (this.intercept
                        && this.seekTargetPosition >= this.maxFreeTime) {
                    this.seekTargetPosition = this.maxFreeTime;
                }
                this.updateSeekUi(duration, this.seekTargetPosition);
                break;
            default:
                break;
        }
        // Non-seeking events, including the down that starts every touch, reach the gesture
        // detector so taps and double taps can be recognised.
        return this.gestureDetector.onTouchEvent(evt);
    }

    private void showBigThumb() {
        this.seekBar.setThumb(this.context.getResources().getDrawable(
                R.drawable.tsd_thumb_nomal_big));
    }

    private void showSmallThumb() {
        this.seekBar.setThumb(this.context.getResources().getDrawable(
                R.drawable.tsd_thumb_nomal));
    }

    private void updateSeekUi(int duration, int current) {
        // The time overlay is shown only while dragging; hideTimeLayout removes it again when the
        // seek is committed.
        if (this.timeLayout.getVisibility() != VISIBLE) {
            this.timeLayout.setVisibility(VISIBLE);
        }
        this.currentTimeView.setText(this.formatTime(current));
        this.durationView.setText(this.formatTime(duration));
        this.seekBar.setProgress(current);
    }

    @Override
    public void onPlayerStopped() {
        // Besides pausing, this swaps the buttons so the play button is visible and the pause
        // button gone.
        this.player.pause();
        this.pauseButton.setVisibility(GONE);
        this.playButton.setVisibility(VISIBLE);
    }

    public void playVideo() {
        this.playButton.setVisibility(GONE);
        this.player.start();
    }

    public void pauseVideo() {
        this.player.pause();
    }

    private void hideTimeLayout() {
        if (this.timeLayout.getVisibility() != GONE) {
            this.timeLayout.setVisibility(GONE);
        }
    }

    private void togglePlayPause() {
        int state = this.player.getState();
        // 3: 播放中
        if (state == 3) {
            this.onPlayerStopped();
        } else {
            this.playVideo();
        }
    }

    @Override
    public void setLength(long length) {
    }

    public String formatTime(int m) {
        // Zero, negatives and values of a day or more all return "00:00"; everything else is
        // treated as milliseconds.
        if (m <= 0 || m >= 1000 * 60 * 60 * 24) {
            return "00:00";
        }
        m /= 1000;
        // Example: 3723000 ms becomes 3723 s, giving hour 1, minute 2, second 3, which formats as
        // "1:02:03"; 65000 ms has no hours and formats as "01:05".
        int s = m % 60, minute = (m / 60) % 60, hour = m / 60 / 60;
        StringBuilder stringBuilder = new StringBuilder();
        Formatter mFormatter = new Formatter(stringBuilder, Locale.getDefault());
        return hour > 0 ? mFormatter.format("%d:%02d:%02d", hour, minute, s)
                .toString() : mFormatter.format("%02d:%02d", minute, s)
                .toString();
    }

    @Override
    protected void resetUi() {
    }

    private class GestureHandler extends
            GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDoubleTap(MotionEvent e) {
            // When double taps are disabled the default handler's result is returned, so no heart
            // appears and the listener is not called.
            if (!doubleClickEnabled) {
                return super.onDoubleTap(e);
            }
            // The heart is drawn only for the down event of the second tap at the touch
            // coordinates.
            if (e.getAction() == MotionEvent.ACTION_DOWN) {
                showLikeAnimation(e.getX(), e.getY());
            }
            if (doubleClickListener != null) {
                doubleClickListener.doubleClick();
            }
            doubleTapped = true;
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // 单击
            togglePlayPause();
            return super.onSingleTapConfirmed(e);
        }
    }

    private void showLikeAnimation(final float x, float y) {
        final Drawable drawable = getHeart();
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                width, height);

        float clickX = x, clickY = y;
        // The heart's horizontal centre is kept at least 0.6 widths from each screen edge.
        // Example: a 100 px wide heart tapped at x = 30 is moved to x = 60, giving a left margin
        // of 10.
        double minX = width * 0.6;
        if (x < minX) {
            clickX = width * 0.6F;
        } else if ((x > getScreenWidth() - minX)) {
            clickX = getScreenWidth() - width * 0.6F;
        }

        // The heart is placed above the touch point with its bottom there, so y is raised to at
        // least 1.2 heights to keep the top margin at 0.2 heights or more.
        float minY = height * 1.2F;
        if (y < minY) {
            clickY = minY;
        }

        params.leftMargin = (int) (clickX - drawable.getIntrinsicWidth() / 2);
        params.topMargin = (int) (clickY - drawable.getIntrinsicHeight());

        ImageView iv = new ImageView(context);
        // MATRIX scale type makes the view use the rotation matrix set below instead of scaling
        // the image.
        iv.setScaleType(ImageView.ScaleType.MATRIX);
        Matrix matrix = new Matrix();
        matrix.postRotate(getRandomRotate());
        iv.setImageMatrix(matrix);

        iv.setImageDrawable(drawable);
        iv.setLayoutParams(params);
        addView(iv);

        AnimatorSet scaleSet = createScaleAnimator(iv);
        final AnimatorSet fadeSet = createFadeAnimator(iv);
        scaleSet.start();
        // The scale-down runs for 100 ms, then the fade-and-rise starts, and only after it ends is
        // the view removed, so each double tap leaves no extra child behind.
        scaleSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                fadeSet.start();
            }
        });
        fadeSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                removeView(iv);
            }
        });
    }

    private Drawable getHeart() {
        if (heartDrawable == null) {
            heartDrawable = context.getResources().getDrawable(
                    R.drawable.tsd_img_heart);
        }
        return heartDrawable;
    }

    private float getRandomRotate() {
        // nextInt(20) returns 0 to 19, so the heart is rotated between -10 and 9 degrees.
        return new Random().nextInt(20) - 10;
    }

    private AnimatorSet createScaleAnimator(View v) {
        // Scales from 1.2 back to 1 on both axes together, so the heart appears to pop in.
        final ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(v,
                "scaleX", 1.2f, 1f);
        final ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(v,
                "scaleY", 1.2f, 1f);
        final AnimatorSet mScaleAnimator = new AnimatorSet();
        mScaleAnimator.playTogether(scaleXAnimator, scaleYAnimator);
        mScaleAnimator.setDuration(100);
        return mScaleAnimator;
    }

    private AnimatorSet createFadeAnimator(View v) {
        // Fades to 10% opacity while moving 150 px up over 500 ms.
        final ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(v, "alpha",
                1.0f, 0.1f);
        final ObjectAnimator translateYAnimator = ObjectAnimator.ofFloat(v,
                "translationY", 0, -150);
        final AnimatorSet mFadeAnimator = new AnimatorSet();
        mFadeAnimator.playTogether(alphaAnimator, translateYAnimator);
        mFadeAnimator.setDuration(500);
        return mFadeAnimator;
    }

    private int getScreenWidth() {
        // The width is read once and cached; with no context it returns 0 without caching, so a
        // later call can still read it.
        if (screenWidth == 0) {
            if (this.context == null) {
                return 0;
            }
            screenWidth = this.context.getResources().getDisplayMetrics().widthPixels;
        }
        return screenWidth;
    }

    private int getScreenHeight() {
        // Cached like getScreenWidth, but this method reads the context without a null check.
        if (screenHeight == 0) {
            screenHeight = this.context.getResources().getDisplayMetrics().heightPixels;
        }
        return screenHeight;
    }

    /**
     * Together with setMaxFreeTime, this limits how far a drag can move playback.
     */
    public void setIntercept(boolean intercept) {
        this.intercept = intercept;
    }

    public void setMaxFreeTime(int maxFreeTime) {
        this.maxFreeTime = maxFreeTime;
    }

    public void setProgressListener(ProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    public void setDoubleClickListener(DoubleClickListener doubleClickListener) {
        this.doubleClickListener = doubleClickListener;
    }

    public void setDoubleClicked(boolean clickEnabled) {
        this.doubleClickEnabled = clickEnabled;
    }

    @Override
    protected void onPlayState(int playState) {
        // 11: 全屏
        if (playState == 11) {
            if (closeButton.getVisibility() != VISIBLE) {
                closeButton.setVisibility(VISIBLE);
            }
            // The same RelativeLayout parent requirement as in resetBottomMargin applies to the
            // seek bar.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) seekBar.getLayoutParams();
            params.bottomMargin = ActivityUtils.dp2px(context, 32.0F);
            seekBar.setLayoutParams(params);
            if (fullScreenView.getVisibility() != GONE) {
                fullScreenView.setVisibility(GONE);
            }
        } else {
            if (closeButton.getVisibility() != GONE) {
                closeButton.setVisibility(GONE);
            }
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) seekBar.getLayoutParams();
            params.bottomMargin = ActivityUtils.dp2px(context, 50.0F);
            seekBar.setLayoutParams(params);
            if (fullScreenView.getVisibility() != VISIBLE) {
                fullScreenView.setVisibility(VISIBLE);
            }

        }
    }

    public interface ProgressListener {
        void updateProgress(int progress);
    }

    /**
     * Callers get the close button itself, so they can change its listener or visibility from
     * outside.
     */
    public ImageButton getBackView() {
        return closeButton;
    }

    public void showFullScreenButton() {
        this.fullScreenView.setVisibility(View.VISIBLE);
    }

    public interface DoubleClickListener {
        void doubleClick();
    }
}
