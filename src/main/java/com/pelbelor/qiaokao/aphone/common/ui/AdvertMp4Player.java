/*
 * Plays an MP4 advert in a GSY standard player with its control UI suppressed: the changeUiTo* and
 * double-tap hooks are empty, and touches are left unconsumed. Clicks go to a listener kept in a
 * field, and each click is reported to the Sensors Data tracker. onVideoPause and onVideoResume
 * share resumeAfterPause, so resume only restarts playback this class paused itself.
 */
package com.pelbelor.qiaokao.aphone.common.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import zhl.common.utils.Logger;

/**
 * MP4广告播放器，支持暂停恢复等
 */
public class AdvertMp4Player extends StandardGSYVideoPlayer {
    /**
     * Set only when onVideoPause actually paused a playing video and cleared by onVideoResume, so
     * each pause leads to at most one restart.
     */
    private boolean resumeAfterPause;
    /**
     * Kept here because setOnClickListener is overridden and never registers with View; only
     * onClick below invokes it.
     */
    private View.OnClickListener clickListener;

    public AdvertMp4Player(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public AdvertMp4Player(Context context) {
        super(context);
    }

    public AdvertMp4Player(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void hideAllWidget() {
        super.hideAllWidget();
    }

    @Override
    public void onClickUiToggle() {
        super.onClickUiToggle();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        if (clickListener != null) {
            Logger.log("onClick=======");
            clickListener.onClick(view);
        }
        // Runs whether or not a listener is set, so every click reaches the tracker.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false leaves every touch unconsumed by this handler.
        return false;
    }

    /**
     * The empty UI-state overrides stop the base player from switching its widgets on each state
     * change.
     */
    @Override
    protected void changeUiToPreparingShow() {

    }

    @Override
    protected void changeUiToPlayingShow() {

    }

    @Override
    protected void changeUiToPauseShow() {

    }

    @Override
    protected void changeUiToCompleteShow() {

    }

    @Override
    protected void changeUiToNormal() {

    }

    @Override
    protected void touchDoubleUp() {

    }

    @Override
    public void setOnClickListener(@Nullable OnClickListener l) {
        this.clickListener = l;
    }

    @Override
    public void onVideoResume() {
        // Without the flag, a resume would also start a video that was paused some other way.
        if (resumeAfterPause) {
            resumeAfterPause = false;
            if (!getGSYVideoManager().isPlaying()) {
                getGSYVideoManager().start();
            }
        }
    }

    @Override
    public void onVideoPause() {
        if (getGSYVideoManager().isPlaying()) {
            getGSYVideoManager().pause();
            resumeAfterPause = true;
        }
    }

    @Override
    public void release() {
        com.shuyu.gsyvideoplayer.video.base.GSYVideoViewBridge player = getGSYVideoManager();
        if (player != null) {
            player.stop();
        }
        super.release();

        // releaseVideos runs after super.release, and any exception it throws is swallowed, so
        // release does not propagate it.
        try {
            releaseVideos();
        } catch (Exception throwable) {
            // 忽略释放时的异常
        }
    }
}
