/*
 * Plays one video shape on a slide. Frames come from an ExoPlayer-backed player and are shown
 * through a GL player view that can apply an alpha-frame filter, alongside a cover image, a
 * play/pause button and a progress bar. autoPlay must run before playback can begin, because the
 * play paths return early while player is null; it prefers a local file from the slide view over
 * the URL. The state in mMediaState decides what a tap or playVideo does. While the video plays, a
 * 100 ms timer posts position updates to the UI thread, moves the seek bar and time labels,
 * reports progress to the slide view and pauses at the end of a requested section.
 */
package com.pelbelor.courseware;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.bumptech.glide.Glide;
import com.daasuu.epf.EPlayerView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;
import com.google.android.exoplayer2.util.Log;
import com.pelbelor.courseware.entity.Presentation;
import com.pelbelor.courseware.filtervideo.FilterType;
import com.pelbelor.courseware.filtervideo.FilterVideoPlayer;
import com.pelbelor.courseware.filtervideo.IFilterVideoListener;
import com.pelbelor.courseware.filtervideo.MovieWrapperView;
import com.pelbelor.courseware.util.PPTAudioPlayer.MediaState;
import com.pelbelor.courseware.util.PPTConstants;
import com.pelbelor.courseware.util.PPTUtils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 视频
 */
public class PPTVideoView extends RelativeLayout {
    /**
     * 总时间
     */
    public TextView total;
    /**
     * 主播放器
     */
    public MovieWrapperView movieWrapperView;
    /**
     * 背景图
     */
    public ImageView ivCover;
    /**
     * 播放按钮
     */
    public ImageView ivPlayPause;
    /**
     * 播放按钮点击区域
     */
    public View vClick;
    /**
     * 进度条
     */
    public SeekBar progress;
    /**
     * 当前播放时间
     */
    public TextView current;
    /**
     * 播放器UI
     */
    public LinearLayout layout_bottom;

    /**
     * Set by setVideoUrl; autoPlay may overwrite it with a local file path.
     */
    public String videoUrl;
    public String coverImageUrl;
    /**
     * 扩展样式，资源属性
     */
    public Presentation.Slide.Shape.ExtensionStyleBean extensionStyle;

    /**
     * Starts idle and becomes prepared in onPrepared, started in whenVideoPlaying, and paused in
     * pause. It becomes finished on completion or stop, and returns to idle in release.
     */
    public MediaState mMediaState = MediaState.MEDIA_IDE;

    public PPTVideoView(Context context) {
        super(context);
        initView(context);
    }

    public PPTVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PPTVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public PPTVideoView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes){
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    /**
     * The GL surface render type is chosen before the layout is inflated. The seek bar commits a
     * seek only when the thumb is released. The play icon and the separate click area both toggle
     * playback through handlePlayer, and each handler also reports the click to the analytics
     * helper.
     */
    private void initView(Context context) {
        GSYVideoType.setRenderType(GSYVideoType.GLSURFACE);
        View view = View.inflate(context, R.layout.video_view_layout, this);
        movieWrapperView = view.findViewById(R.id.layout_movie_wrapper);
        ivCover = view.findViewById(R.id.iv_cover);
        ivPlayPause = view.findViewById(R.id.iv_play_pause);
        vClick = view.findViewById(R.id.v_click);
        layout_bottom = view.findViewById(R.id.layout_bottom);
        current = view.findViewById(R.id.current);
        total = view.findViewById(R.id.total);
        progress = view.findViewById(R.id.progress);
        current.setText("00:00");
        total.setText("00:00");
        progress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            @SensorsDataInstrumented
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Seeking from the bar also resumes playback, because seekTo ends in
                // whenVideoPlaying.
                seekTo(seekBar.getProgress());
                SensorsDataAutoTrackHelper.trackViewOnClick(seekBar);
            }
        });
        ivPlayPause.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
               handlePlayer();
               SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        vClick.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                handlePlayer();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    public void setVideoUrl(String videoUrl){
       this.videoUrl = videoUrl;
    }

    /**
     * The cover loads only when an extension style is present and neither fold flag is set.
     * setExtensionStyle must therefore run first, or no cover is loaded.
     */
    public void setCoverImageUrl(String coverImageUrl) {
        this.coverImageUrl = coverImageUrl;
        if (!TextUtils.isEmpty(coverImageUrl) && ivCover != null) {
            if (extensionStyle != null && !extensionStyle.IsFold && !extensionStyle.IsHorizontalFold) {
                Glide.with(getContext()).load(coverImageUrl).into(ivCover);
            }
        }
    }

    /**
     * Also keeps the slide view, which is later used for local media lookup and for the progress
     * and end callbacks. Hiding the play button makes the click area GONE but the icon only
     * INVISIBLE. A null style leaves visibility as inflated.
     */
    public void setExtensionStyle(Presentation.Slide.Shape.ExtensionStyleBean extensionStyle, CoursewareSlideView slideView) {
        this.extensionStyle = extensionStyle;
        this.slideView = slideView;
        if (this.extensionStyle != null) {
            if (this.extensionStyle.IsHidePlayButton) {
                vClick.setVisibility(View.GONE);
                ivPlayPause.setVisibility(View.INVISIBLE);
            } else {
                vClick.setVisibility(View.VISIBLE);
                ivPlayPause.setVisibility(View.VISIBLE);
            }
            if (this.extensionStyle.IsHideProgressBar) {
                layout_bottom.setVisibility(View.INVISIBLE);
            } else {
                layout_bottom.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Tap behaviour by state: started pauses, paused resumes, finished replays from position 0,
     * and idle or prepared starts.
     */
    private void handlePlayer(){
        switch (mMediaState) {
            case MEDIA_STARTED:
                pause();
                break;
            case MEDIA_PAUSED:
                resume();
                break;
            case MEDIA_FINISHED:
                restart(0);
                break;
            case MEDIA_IDE:
            case MEDIA_PREPARED:
                start();
                break;
            default:
                break;
        }
    }

    /**
     * 播放视频
     */
    public void playVideo() {
        // Unlike the tap handler, this never pauses: a video that is already started keeps
        // playing.
        switch (mMediaState) {
            case MEDIA_PAUSED:
                resume();
                break;
            case MEDIA_FINISHED:
                restart(0);
                break;
            case MEDIA_IDE:
            case MEDIA_PREPARED:
                Log.d("zhl", "播放视频积木");
                start();
                break;
            default:
                break;
        }

    }

    /**
     * Position seen on the previous timer tick, used to detect when playback crosses a point
     * between two ticks.
     */
    private long lastVideoPosition;
    /**
     * End of the section requested by playVideoSection, in the player's position units. It is
     * checked only while isStartedPlaySection is true.
     */
    private long sectionEnd;
    private boolean isStartedPlaySection;

    /**
     * 播放视频的一段
     *
     * @param from       开始时间
     * @param sectionEnd 结束时间
     */
    public void playVideoSection(long from, long sectionEnd) {
        // An empty or reversed range is ignored; for example, from 5000 to 5000 does nothing.
        if (sectionEnd <= from) {
            return;
        }
        ivCover.setVisibility(GONE);

        isStartedPlaySection = true;
        this.sectionEnd = sectionEnd;
        // restart seeks to from and starts playback; the timer then pauses once the position
        // reaches sectionEnd.
        restart(from);

    }

    /**
     * Acts only when the video is started, so pausing an idle, paused or finished video does
     * nothing.
     */
    public void pauseVideo() {
        switch (mMediaState) {
            case MEDIA_STARTED:
                pause();
                doPauseCallback();
                break;
            default:
                break;
        }
    }

    private void start() {
        ivCover.setVisibility(GONE);
        whenVideoPlaying();
    }

    private void pause() {
        // The state check keeps a video that is not playing from being marked paused.
        if (player != null && mMediaState.equals(MediaState.MEDIA_STARTED)) {
            setPause();
            mMediaState = MediaState.MEDIA_PAUSED;
            player.setPlayWhenReady(false);
        }
    }

    private void resume() {
        // From the paused state, this restarts playback and the progress timer through
        // whenVideoPlaying.
        if (player != null) {
            whenVideoPlaying();
        }
    }

    /**
     * 从指定位置重新开始播放视频
     */
    public void restart(long position) {
        // The cover is hidden even when no player exists yet.
        ivCover.setVisibility(View.GONE);
        if (player != null) {
            seekTo(position);
        }
    }

    private void stop() {
        if (player != null) {
            player.stop();
            setPause();
            // Marks the video finished rather than idle; only release returns the view to idle.
            mMediaState = MediaState.MEDIA_FINISHED;
        }
    }

    private void release() {
        if (player != null) {
            player.release();
            // Clearing the reference makes later play calls return early until autoPlay builds a
            // new player.
            player = null;
            mMediaState = MediaState.MEDIA_IDE;
        }
    }

    /**
     * Shared path for every start: it sets play-when-ready, hides the play icon, marks the video
     * started and makes sure the progress timer runs. The state is set before handleProgress
     * because the first tick runs at once and would cancel the timer if it did not see STARTED.
     */
    private void whenVideoPlaying() {
        if (player == null) {
            return;
        }
        player.setPlayWhenReady(true);
        setPlay();
        mMediaState = MediaState.MEDIA_STARTED;
        handleProgress();
    }

    private TimerTask mTimerTask;
    private Timer mTimer;
    private EPlayerView ePlayerView;

    private FilterVideoPlayer player;
    private  CoursewareSlideView slideView;
    private int videoOrder;
    public void autoPlay() {
        String fileMediaPath = "";
        if (slideView != null) {
            fileMediaPath = slideView.getLocalMediaPath(videoUrl, PPTConstants.MEDIA_TYPE_VIDEO_8);
        }
        // A local path from the slide view takes precedence; otherwise the stored URL is used.
        videoUrl = TextUtils.isEmpty(fileMediaPath) ? videoUrl : fileMediaPath;
        if (!TextUtils.isEmpty(videoUrl)) {
            if (videoUrl.startsWith("http")) {
                player = new FilterVideoPlayer(getContext(), Uri.parse(videoUrl),videoUrl);
            } else {
                player = new FilterVideoPlayer(getContext(), Uri.parse("file://"+videoUrl),videoUrl);
            }
            player.setVideoListener(new IFilterVideoListener() {
                @Override
                public void onPrepared() {
                    progress.setMax((int) player.getDuration());
                    total.setText(PPTUtils.formatSeconds((int) player.getDuration()));

                    // Only the move out of idle promotes the state to prepared and may auto-play.
                    // Once the state has left idle, onPrepared only updates the duration display.
                    if (mMediaState.equals(MediaState.MEDIA_IDE)) {
                        mMediaState = MediaState.MEDIA_PREPARED;
                        if (extensionStyle != null && extensionStyle.AutoPlay && ivPlayPause != null) {
                            // performClick goes through the same listener as a user tap, so
                            // handlePlayer starts playback from the prepared state.
                            ivPlayPause.performClick();
                        }
                    }
                }

                @Override
                public void onCompletion() {
                    // Completion ends any section play, shows the full time, stops the timer and
                    // restores the play icon. It then tells the slide view that this tagged video
                    // has ended.
                    isStartedPlaySection = false;
                    current.setText(total.getText());
                    mMediaState = MediaState.MEDIA_FINISHED;
                    releaseTimer();
                    setPause();
                    if (slideView != null) {
                        slideView.onVideoEndCheck(getTag());
                    }
                    doFinishCallback();
                }
            });
            // Preparing and then clearing play-when-ready loads the media without starting it;
            // playback waits for a tap, playVideo or AutoPlay.
            player.prepare();
            player.setPlayWhenReady(false);
            ePlayerView = new EPlayerView(getContext());
            if (extensionStyle != null) {
                // IsFold selects the vertical alpha-frame filter and IsHorizontalFold the
                // horizontal one; IsFold wins if both are set.
                if(extensionStyle.IsFold){
                    ePlayerView.setGlFilter(FilterType.createGlFilter(FilterType.ALPHA_FRAME, getContext().getApplicationContext()));
                }else if(extensionStyle.IsHorizontalFold){
                    ePlayerView.setGlFilter(FilterType.createGlFilter(FilterType.ALPHA_FRAME_HORIZONTAL, getContext().getApplicationContext()));
                }
            }
            ePlayerView.setSimpleExoPlayer(player.getSimpleExoPlayer());
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            ePlayerView.setLayoutParams(layoutParams);
            // Found again by id, this is the same container held in movieWrapperView, which
            // releaseVideo empties.
            MovieWrapperView wrapperView = findViewById(R.id.layout_movie_wrapper);
            wrapperView.addView(ePlayerView);
            ePlayerView.onResume();
        }
    }

    public void setPause() {
        post(new Runnable() {
            @Override
            public void run() {
                // Posted so it can be called from any thread. The icon stays hidden when the style
                // hides the play button.
                if ((extensionStyle == null || !extensionStyle.IsHidePlayButton)) {
                    ivPlayPause.setVisibility(View.VISIBLE);

                }

            }
        });
    }

    public void setPlay() {
        post(new Runnable() {
            @Override
            public void run() {
                ivPlayPause.setVisibility(View.INVISIBLE);
            }
        });
    }

    private void handleProgress() {
        // A timer is created only if none exists, so repeated starts share one timer. Each tick
        // runs on the timer thread and posts all player and view work to the UI thread.
        if (mTimer == null || mTimerTask == null) {
            mTimer = new Timer();
            mTimerTask = new TimerTask() {
                @Override
                public void run() {
                    // The timer is cancelled on the UI thread once playback is no longer STARTED.
                    // releaseTimer clears both fields, so the next play creates a new timer.
                    if (player == null || !mMediaState.equals(MediaState.MEDIA_STARTED)) {
                        PPTVideoView.this.post(new Runnable() {
                            @Override
                            public void run() {
                                // Checked again on the UI thread because the state may have
                                // changed after the timer thread read it.
                                if (player == null || !mMediaState.equals(MediaState.MEDIA_STARTED)) {
                                    releaseTimer();
                                }
                            }
                        });
                        return;
                    }
                    PPTVideoView.this.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                long newVideoPosition = player.getCurrentPosition();
                                // The section end is found as a crossing between ticks. For
                                // example, with sectionEnd 3000, positions 2950 and then 3050
                                // trigger the pause once, and clearing the flag prevents any
                                // repeat.
                                if (isStartedPlaySection && lastVideoPosition < sectionEnd && newVideoPosition >= sectionEnd) {
                                    isStartedPlaySection = false;
                                    doFinishSectionCallback();
                                    pause();
                                }
                                if (slideView != null) {
                                    // Reports this tag's previous and current positions to the
                                    // slide view.
                                    slideView.onVideoProgressCheck(getTag(), lastVideoPosition, newVideoPosition);
                                }
                                lastVideoPosition = newVideoPosition;
                                progress.setProgress((int) newVideoPosition);
                                current.setText(PPTUtils.formatCurrentSeconds((int) newVideoPosition));
                            }catch (Exception e){
                                e.printStackTrace();
                            }

                        }
                    });
                }
            };
            // Zero delay runs the first tick immediately; later ticks repeat every 100 ms.
            mTimer.schedule(mTimerTask, 0, 100);
        }

    }

    private void seekTo(long position) {
        if (player == null) {
            return;
        }
        player.seekTo(position);
        // Setting the last position to the target keeps the next tick from treating the jump as
        // crossing every point between the old and new positions. The call then always resumes
        // playback.
        lastVideoPosition = position;
        whenVideoPlaying();
    }

    private synchronized void doFinishCallback() {


    }

    private void doFinishSectionCallback() {


    }

    private synchronized void doPauseCallback() {

    }

    @Override
    protected void onDetachedFromWindow() {
        // Releasing on detach frees the player, the timer and the GL view when this view leaves
        // the window.
        releaseVideo();
        super.onDetachedFromWindow();
    }

    /**
     * Both fields are cleared so handleProgress builds a fresh timer next time, because a
     * cancelled Timer cannot be scheduled again.
     */
    public void releaseTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
    }

    public void releaseVideo(){
        // Teardown runs in order: stop the timer, pause the GL view, remove it from the wrapper,
        // then stop and release the player. Any exception along the way is swallowed.
        try {
            releaseTimer();
            if (ePlayerView != null) {
                ePlayerView.onPause();
            }
            if (movieWrapperView != null) {
                movieWrapperView.removeAllViews();
            }
            ePlayerView = null;
            stop();
            release();
        }catch (Exception e){

        }
    }

    public void setVideoOrder(int videoOrder) {

    }
}
