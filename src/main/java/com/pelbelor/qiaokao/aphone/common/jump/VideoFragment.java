package com.pelbelor.qiaokao.aphone.common.jump;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.shuyu.gsyvideoplayer.c.h;
import com.shuyu.gsyvideoplayer.f.n;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

/**
 * Base for fragments hosting one GSY video player. Registers itself as the player's callback
 * target and forwards pause, resume, rotation and destroy to it. Subclasses supply the player, its
 * option builder and the fullscreen policy.
 */
public abstract class VideoFragment <T extends GSYBaseVideoPlayer> extends Fragment implements h {
    protected n helper;
    protected boolean initialized;
    protected boolean paused;

    public abstract boolean isAutoFullscreen();

    public abstract T getVideoPlayer();

    public abstract com.shuyu.gsyvideoplayer.a.a_2 getVideoOptionBuilder();


    /**
     * Creates helper from the current activity, so it must run while the fragment is attached. The
     * callback b throws if this never ran.
     */
    public void initPlayer(){
        helper = new n(getActivity(), getVideoPlayer());
        helper.a(false);
        // A player without a fullscreen button gets no listener.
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
        // initPlayer must come first because the builder's callbacks rely on helper.
        initPlayer();
        com.shuyu.gsyvideoplayer.a.a_2 builder = getVideoOptionBuilder();
        builder.a(this).a(getVideoPlayer());
    }


    /**
     * enter full screen
     */
    public void enterFullscreen() {
        if (helper.g() != 1) {
            helper.a();
        }
        getVideoPlayer().startWindowFullscreen(getContext(), isActionBarShown(),isStatusBarShown());
    }

    /**
     * Passed to the player on fullscreen entry and rotation. Subclasses may override.
     */
    public boolean isActionBarShown() {
        return true;
    }
    public boolean isStatusBarShown() {
        return true;
    }


    /**
     * When true, the helper call in b receives false even if isAutoFullscreen is true.
     */
    public boolean isMuteRequired() {
        return false;
    }
    @Override
    public void a(String url, Object... objects) {
    }

    @Override
    public void d(String url, Object... objects) {

    }

    @Override
    public void g(String url, Object... objects) {

    }

    @Override
    public void c(String url, Object... objects) {

    }

    @Override
    public void e(String url, Object... objects) {
        if (helper!=null){
            helper.b();
        }
    }

    @Override
    public void n(String url, Object... objects) {

    }

    @Override
    public void h(String url, Object... objects) {

    }

    @Override
    public void j(String url, Object... objects) {

    }

    @Override
    public void i(String url, Object... objects) {

    }

    @Override
    public void t(String url, Object... objects) {

    }

    @Override
    public void b(String url, Object... objects) {
        if (helper==null){
            throw  new NullPointerException("initVideo() or initVideoBuilderMode() first");
        }else{
            helper.a(isAutoFullscreen()&&!isMuteRequired());
            // initialized gates both the release in onDestroy and rotation handling.
            initialized=true;
        }
    }
    @Override
    public void onPause() {
        super.onPause();
        getVideoPlayer().getCurrentPlayer().onVideoPause();
        // While paused, rotation is not forwarded to the player.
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
    public void l(String url, Object... objects) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The player is released only if b ran; a player never set up is left alone.
        if (initialized) {
            getVideoPlayer().getCurrentPlayer().release();
        }
        if (helper != null) {
            helper.d();
        }
    }

    @Override
    public void f(String url, Object... objects) {
    }

    @Override
    public void k(String url, Object... objects) {
    }

    @Override
    public void m(String url, Object... objects) {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Rotation goes only to a player that is set up and not paused.
        if (initialized && !paused) {
            getVideoPlayer().onConfigurationChanged(getActivity(), newConfig, helper,isActionBarShown(),isStatusBarShown());
        }
    }

    @Override
    public void o(String url, Object... objects) {
    }


    public void handleBackPress(){
        if (helper!=null){
            helper.b();
        }
        if (com.shuyu.gsyvideoplayer.d_2.a(getContext())) {
            return;
        }
    }

    @Override
    public void p(String url, Object... objects) {
    }
    @Override
    public void q(String url, Object... objects) {

    }

    @Override
    public void r(String url, Object... objects) {

    }

    @Override
    public void s(String url, Object... objects) {

    }

    @Override
    public void u(String url, Object... objects) {

    }

    @Override
    public void v(String url, Object... objects) {

    }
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
