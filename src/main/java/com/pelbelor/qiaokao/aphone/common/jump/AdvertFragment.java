/*
 * Shows one full-screen advert, either an image or a video, and tells the host activity through
 * SkipListener when to move on. Adverts come from the arguments or, failing that, from
 * AdvertManager; with none, the fragment removes itself. Only the first advert is used, and it is
 * deleted from AdvertManager before display. An image leaves after intervalTime seconds, on a skip
 * tap, or on an advert tap when the advert has a jumpOp. A video leaves on playback completion or
 * a skip tap. On these paths, skipAdvert's skipped flag limits onSkip to one call.
 */
package com.pelbelor.qiaokao.aphone.common.jump;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentManager;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.common.advert.AdvertManager;
import com.pelbelor.qiaokao.aphone.common.entity.AdvertEntity;
import com.pelbelor.qiaokao.aphone.common.glide.GlideImageLoader;
import com.pelbelor.qiaokao.aphone.common.util.AdvertHelper;
import com.pelbelor.qiaokao.aphone.databinding.FragmentAdvertBinding;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

import zhl.common.utils.Logger;

public class AdvertFragment extends VideoFragment {

    private static final String ARG_ADVERTS = "KEY_ADVERTS";

    private ArrayList<AdvertEntity> adverts;
    private FragmentAdvertBinding binding;
    /**
     * Posts the image timeout on the main looper; onDestroy clears its callbacks.
     */
    private Handler handler;
    /**
     * Set by the first skipAdvert call, so a later timeout, tap or completion does not call onSkip
     * again.
     */
    private boolean skipped;

    /**
     * The host activity must implement this; onActivityCreated throws otherwise.
     */
    public interface SkipListener {
        void onSkip();
    }

    public AdvertFragment() {
        this.handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public GSYBaseVideoPlayer getVideoPlayer() {
        return getPlayerView();
    }

    /**
     * The list travels in the arguments Bundle, so a recreated fragment reads the same adverts
     * back in onCreate.
     */
    public static AdvertFragment newInstance(ArrayList<AdvertEntity> adverts) {
        AdvertFragment fragment = new AdvertFragment();

        Bundle args = new Bundle();
        args.putParcelableArrayList(ARG_ADVERTS,adverts);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            this.adverts = getArguments().getParcelableArrayList(ARG_ADVERTS);
        }

        // A null list, whether from missing arguments or a missing key, falls back to
        // AdvertManager's adverts.
        if (this.adverts == null) {
            this.adverts = AdvertManager.getInstance().getAllAdverts();
        }
        // With nothing to show, the fragment removes itself. commitAllowingStateLoss lets this
        // succeed even after state was saved. onCreate still returns normally, so
        // onActivityCreated repeats the empty check.
        if (adverts == null || adverts.isEmpty()) {
            FragmentManager fm = getFragmentManager();
            if (fm == null) {
                return;
            }
            fm.beginTransaction()
                    .remove(this)
                    .commitAllowingStateLoss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_advert, container, false);
        return binding.getRoot();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This runs before the empty check, so a host without SkipListener fails even when there
        // is no advert.
        if (!((getActivity() instanceof SkipListener))) {
            throw new RuntimeException("所绑定的Activity需要实现Skip接口，以实现跳转");
        }
        if (adverts == null || adverts.isEmpty()) {
            return;
        }
        // Only the first advert is used. It is marked used before it is shown.
        final AdvertEntity advert = adverts.get(0);
        AdvertManager.getInstance().delete(advert);

        // fileType 1 is shown as an image and 2 as a video. Any other value shows nothing and sets
        // no timer, so only a skip tap leaves.
        if (advert.fileType == 1) {
            showImage(advert);
            // Zero counts as unset. For example, intervalTime 0 becomes 3 on the entity, and
            // skipAdvert runs after 3 * 1000 = 3000 ms.
            if (advert.intervalTime == 0) {
                advert.intervalTime = 3;
            }
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    skipAdvert();
                }
            }, advert.intervalTime * 1000);
        } else if (advert.fileType == 2) {
            showVideo(advert);
        }
        // The skip text routes through skipAdvert for both media types, so it shares the once-only
        // guard.
        binding.skipText.setOnClickListener(this::onSkipClick);

        View.OnClickListener advertClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAdvertClick(advert, v);
            }
        };
        // The image view and the video view report taps on the same first advert.
        binding.advertImage.setOnClickListener(advertClick);
        binding.advertVideo.setOnClickListener(advertClick);

    }

    @SensorsDataInstrumented
    private void onSkipClick(View v) {
        // Disabling the view first stops repeat taps from being tracked as extra clicks.
        binding.skipText.setClickable(false);
        skipAdvert();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onAdvertClick(AdvertEntity advert, View v) {
        v.setClickable(false);
        // The advert is passed to AdvertHelper.recordAdvertShown on every tap. Only an advert with
        // a non-empty jumpOp also leaves; otherwise it stays on screen with the tapped view no
        // longer clickable.
        AdvertHelper.recordAdvertShown(advert);
        if (!TextUtils.isEmpty(advert.jumpOp)) {
            skipAdvert();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void skipAdvert() {
        if (skipped) {
            return;
        }
        skipped = true;

        // getActivity() is null once the fragment is detached; the flag is still set, but no
        // callback runs.
        SkipListener controller = (SkipListener) getActivity();
        if (controller != null) {
            controller.onSkip();
        }
    }

    /**
     * A countdown variant that labels the skip text with the whole seconds left. For intervalTime
     * 3, it runs (3 + 1) * 1000 = 4000 ms, ticking every 100 ms and showing 3, 2, 1, then calls
     * onSkip on the first tick under 1000 ms. It calls onSkip directly rather than through
     * skipAdvert, and it replaces the skip click listener with onCountdownClick.
     */
    private void startCountdown(final AdvertEntity advert) {
        final CountDownTimer timer = new CountDownTimer((advert.intervalTime + 1) * 1000, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (millisUntilFinished >= 1000) {
                    binding.skipText.setText(String.format(Locale.CHINA, "跳过 %dS", millisUntilFinished / 1000));
                } else {
                    SkipListener controller = (SkipListener) getActivity();
                    if (controller != null) {
                        controller.onSkip();
                        // The timer is cancelled only after the host is told. With no activity,
                        // ticks continue until the timer ends, and onFinish does nothing.
                        cancel();
                    }
                }
            }

            @Override
            public void onFinish() {

            }
        };
        timer.start();
        binding.skipText.setOnClickListener(view -> onCountdownClick(timer, view));
    }

    @SensorsDataInstrumented
    private void onCountdownClick(CountDownTimer timer, View v) {
        // Cancelling before notifying keeps a later tick from calling onSkip as well.
        timer.cancel();
        SkipListener controller = (SkipListener) getActivity();
        if (controller != null) {
            controller.onSkip();
            binding.skipText.setClickable(false);
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * The cover image is the local coverPath file if it exists, otherwise a flat colour. Nothing
     * is loaded when coverPath is empty. The image view is still made visible with a transparent
     * background.
     */
    private void showVideo(AdvertEntity advert) {
        String path = advert.coverPath;
        if (!TextUtils.isEmpty(path)) {
            File f = new File(path);
            boolean fileExist = f.exists();
            GlideImageLoader.with(binding.advertImage)
                    .load(fileExist ? f : new ColorDrawable(Color.parseColor("#f5f7fa")))
                    .placeholder(new ColorDrawable(Color.parseColor("#f5f7fa")))
                    .fitCenter()
                    .into(binding.advertImage);
        }

        binding.advertImage.setVisibility(View.VISIBLE);
        binding.advertImage.setBackgroundColor(0);
        binding.advertImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // setupPlayer builds the player from getVideoOptionBuilder, which plays
        // adverts.get(0).url, the advert shown here.
        setupPlayer();
        // setPlayManager is static, so this switches the GSY player backend for the whole process,
        // before playback starts.
        com.shuyu.gsyvideoplayer.player.PlayerFactory.setPlayManager(tv.danmaku.ijk.media.exo2.Exo2PlayerManager.class);
        binding.advertVideo.hideAllWidget();
        binding.advertVideo.startPlayLogic();

        binding.advertVideo.setVisibility(View.VISIBLE);
    }

    /**
     * Prefers the downloaded file at filePath and falls back to advert.url when the path is empty
     * or the file is missing. The empty-path guard keeps a null path out of the File constructor.
     */
    private void showImage(AdvertEntity advert) {
        binding.advertVideo.setVisibility(View.GONE);
        binding.advertImage.setVisibility(View.VISIBLE);
        String path = advert.filePath;
        File f = new File(TextUtils.isEmpty(path) ? "" : path);
        boolean fileExist = !TextUtils.isEmpty(path) && f.exists();
        GlideImageLoader.with(binding.advertImage)
                .load(fileExist ? f : advert.url)
                .placeholder(new ColorDrawable(Color.parseColor("#f5f7fa"))).centerCrop().into(binding.advertImage);
    }

    /**
     * Clears the pending image timeout so skipAdvert cannot fire after destruction, then releases
     * the video view before VideoFragment's own cleanup.
     */
    @Override
    public void onDestroy() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        binding.advertVideo.release();
        super.onDestroy();


    }

    /**
     * Does the same steps as VideoFragment.setupPlayer, building onto getPlayerView.
     */
    @Override
    public void setupPlayer() {
        initPlayer();
        com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder builder = getVideoOptionBuilder();
        builder.setVideoAllCallBack(this).build(getPlayerView());
    }

    /**
     * Completion is the video's exit: the player is hidden, then the host is told to leave through
     * the once-only skipAdvert.
     */
    @Override
    public void onAutoComplete(String url, Object... objects) {
        Logger.log("播放完成");
        binding.advertVideo.setVisibility(View.GONE);
        skipAdvert();
    }

    @Override
    public void onStartPrepared(String url, Object... objects) {
        super.onStartPrepared(url, objects);
        binding.advertVideo.setVisibility(View.VISIBLE);
        Logger.log("开始播放");
    }

    @Override
    public void initPlayer() {
        super.initPlayer();
    }

    public StandardGSYVideoPlayer getPlayerView() {
        return binding.advertVideo;
    }

    /**
     * Looping is off, so completion fires and ends the advert. Touch gestures, auto-rotation and
     * fullscreen animation are disabled.
     */
    @Override
    public com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder getVideoOptionBuilder() {
        return new com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder()
                .setUrl(adverts.get(0).url)
                .setLooping(false)
                .setCacheWithPlay(false)
                .setIsTouchWiget(false)
                .setRotateViewAuto(false)
                .setLockLand(false)
                .setShowFullAnimation(false)
                .setNeedLockFull(false)
                .setSeekRatio(1.0F);
    }
    @Override
    public void onFullscreenClick() {
        Logger.log("clickForFullScreen");
    }

    /**
     * false keeps the orientation helper disabled when VideoFragment.onPrepared runs.
     */
    @Override
    public boolean isAutoFullscreen() {
        return false;
    }

    /**
     * The base call throws if initPlayer has not created the helper. It also marks the fragment
     * initialized, and only then is the shared GSYVideoManager muted.
     */
    @Override
    public void onPrepared(String url, Object... objects) {
        super.onPrepared(url, objects);
        com.shuyu.gsyvideoplayer.GSYVideoManager.instance().setNeedMute(true);
    }
}
