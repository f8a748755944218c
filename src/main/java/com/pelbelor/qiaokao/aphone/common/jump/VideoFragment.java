/*
 * Base fragment that ties a GSY video player view to the fragment lifecycle and to screen
 * orientation. Subclasses supply the player, the option builder and the fullscreen policy.
 * setupPlayer must run before playback: it creates the OrientationUtils helper through initPlayer
 * and registers this fragment as the player's callback. onPrepared sets initialized, which gates
 * player release in onDestroy and, together with paused, rotation handling in
 * onConfigurationChanged. Most VideoAllCallBack methods are empty hooks for subclasses to
 * override.
 */
package com.pelbelor.qiaokao.aphone.common.jump;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

/**
 * T is the concrete player type returned by getVideoPlayer.
 */
public abstract class VideoFragment <T extends GSYBaseVideoPlayer> extends Fragment implements VideoAllCallBack {
    /**
     * Null until initPlayer runs; onPrepared treats null as a setup error.
     */
    protected OrientationUtils helper;
    /**
     * True from the first onPrepared onward; it gates release and configuration handling.
     */
    protected boolean initialized;
    protected boolean paused;

    public abstract boolean isAutoFullscreen();

    public abstract T getVideoPlayer();

    public abstract com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder getVideoOptionBuilder();


    /**
     * The helper starts disabled, so no rotation happens before onPrepared decides. If the player
     * has a fullscreen button, a tap enters fullscreen and then calls onFullscreenClick.
     */
    public void initPlayer(){
        helper = new OrientationUtils(getActivity(), getVideoPlayer());
        helper.setEnable(false);
        if (getVideoPlayer().getFullscreenButton()!=null){
            getVideoPlayer().getFullscreenButton().setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    enterFullscreen();
                    VideoFragment.this.onFullscreenClick();

                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }

    }

    public abstract void onFullscreenClick();

    /**
     * 使用 getVideoOptionBuilder() 配置播放器
     */
    public void setupPlayer(){
        initPlayer();
        com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder builder = getVideoOptionBuilder();
        builder.setVideoAllCallBack(this).build(getVideoPlayer());
    }


    /**
     * enter full screen
     */
    public void enterFullscreen() {
        // Rotates through the helper unless getIsLand() already reports 1, then opens the player's
        // window fullscreen using the two bar hooks.
        if (helper.getIsLand() != 1) {
            helper.resolveByClick();
        }
        getVideoPlayer().startWindowFullscreen(getContext(), isActionBarShown(),isStatusBarShown());
    }

    /**
     * Both bar hooks default to true and are passed to startWindowFullscreen and
     * onConfigurationChanged.
     */
    public boolean isActionBarShown() {
        return true;
    }
    public boolean isStatusBarShown() {
        return true;
    }


    public boolean isMuteRequired() {
        return false;
    }
    @Override
    public void onStartPrepared(String url, Object... objects) {
    }

    @Override
    public void onAutoComplete(String url, Object... objects) {

    }

    @Override
    public void onClickStop(String url, Object... objects) {

    }

    @Override
    public void onClickStartIcon(String url, Object... objects) {

    }

    @Override
    public void onQuitFullscreen(String url, Object... objects) {
        // Restores portrait when fullscreen ends; helper is null if setupPlayer never ran.
        if (helper!=null){
            helper.backToProtVideo();
        }
    }

    @Override
    public void onQuitSmallWidget(String url, Object... objects) {

    }

    @Override
    public void onClickStopFullscreen(String url, Object... objects) {

    }

    @Override
    public void onClickResumeFullscreen(String url, Object... objects) {

    }

    @Override
    public void onClickResume(String url, Object... objects) {

    }

    @Override
    public void onClickStartThumb(String url, Object... objects) {

    }

    @Override
    public void onPrepared(String url, Object... objects) {
        if (helper==null){
            throw  new NullPointerException("initVideo() or initVideoBuilderMode() first");
        }else{
            // Sensor rotation is enabled only when isAutoFullscreen() is true and isMuteRequired()
            // is false. For example, AdvertFragment returns false, so it stays disabled.
            helper.setEnable(isAutoFullscreen()&&!isMuteRequired());
            initialized=true;
        }
    }
    @Override
    public void onPause() {
        super.onPause();
        // Pauses through getCurrentPlayer() and records paused, so rotation events are ignored
        // while paused.
        getVideoPlayer().getCurrentPlayer().onVideoPause();
        paused = true;
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        getVideoPlayer().getCurrentPlayer().onVideoResume();
        paused = false;

        SensorsDataAutoTrackHelper.trackFragmentResume(VideoFragment.this);
    }

    @Override
    public void onClickSeekbarFullscreen(String url, Object... objects) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The player is released only after preparation. A fragment destroyed earlier still
        // releases the helper's listener if setupPlayer created it.
        if (initialized) {
            getVideoPlayer().getCurrentPlayer().release();
        }
        if (helper != null) {
            helper.releaseListener();
        }
    }

    @Override
    public void onClickStartError(String url, Object... objects) {
    }

    @Override
    public void onClickSeekbar(String url, Object... objects) {
    }

    @Override
    public void onEnterFullscreen(String url, Object... objects) {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Rotation reaches the player only while it is prepared and not paused.
        if (initialized && !paused) {
            getVideoPlayer().onConfigurationChanged(getActivity(), newConfig, helper,isActionBarShown(),isStatusBarShown());
        }
    }

    @Override
    public void onEnterSmallWidget(String url, Object... objects) {
    }


    /**
     * For the host's back press: true when it only left fullscreen, so the host skips its own back
     * handling.
     */
    public boolean handleBackPress(){
        if (helper!=null){
            // Portrait is restored before the fullscreen check, and it still returns false when no
            // window-fullscreen player was closed.
            helper.backToProtVideo();
        }
        if (com.shuyu.gsyvideoplayer.GSYVideoManager.backFromWindowFull(getContext())) {
            return true;
        }
        return false;
    }

    @Override
    public void onTouchScreenSeekVolume(String url, Object... objects) {
    }
    @Override
    public void onTouchScreenSeekPosition(String url, Object... objects) {

    }

    @Override
    public void onTouchScreenSeekLight(String url, Object... objects) {

    }

    @Override
    public void onPlayError(String url, Object... objects) {

    }

    @Override
    public void onClickBlank(String url, Object... objects) {

    }

    @Override
    public void onClickBlankFullscreen(String url, Object... objects) {

    }
    /**
     * These lifecycle overrides call super and then report to SensorsDataAutoTrackHelper for
     * fragment tracking.
     */
    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
