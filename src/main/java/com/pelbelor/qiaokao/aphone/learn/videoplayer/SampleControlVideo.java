/*
 * Extends the GSY standard video player with its own layout, which adds a top bar with back,
 * title, exercise and download controls, a playback speed toggle, a download progress and finish
 * indicator, and a mobile-data confirmation dialog. findViews runs from init once the base class
 * has inflated the layout. It binds the views, wires the click handlers and loads the slide
 * animations. Clicks on the back, download and exercise views go to the host through the Listener
 * given to setCallBack. setViewShowState turns shows and hides of the top and bottom control bars
 * into slide animations, guarded by the topAnimating and bottomAnimating flags. The host drives
 * the download widgets through the getters and show/hide methods, and calls
 * playDownloadFinishAnimation when a download completes.
 */
package com.pelbelor.qiaokao.aphone.learn.videoplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.Glide;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ArgbEvaluator;
import com.nineoldandroids.animation.ObjectAnimator;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.assistant.dialog.CommonCenterDialog;
import com.pelbelor.qiaokao.aphone.assistant.entity.ComDialog;

public class SampleControlVideo extends StandardGSYVideoPlayer {
    private LinearLayout topLayout;
    private ImageView thumbImage;
    private ImageView downloadIcon;
    private TextView speedText;
    private ImageView backIcon;
    private TextView titleText;
    private TextView exerciseView;
    private RoundProgressBar roundProgressBar;
    private DownloadFinishView downloadFinishView;
    private TextView downloadText;
    private ImageView collectIcon;

    /**
     * Current playback rate. switchSpeed cycles it 1.0 → 1.2 → 0.8 → 1.0. Exact float comparison
     * works there only because nothing but those three literals is ever assigned.
     */
    private float speed = 1.0f;
    /**
     * Set at the start of the bottom in/out animations and cleared at their end. While set,
     * setViewShowState ignores show and hide requests for the matching container.
     */
    private boolean topAnimating, bottomAnimating;
    /**
     * May be null. Every click handler checks it before forwarding.
     */
    public Listener listener;
    private Animation topInAnim, topOutAnim, bottomInAnim, bottomOutAnim;
    private ImageView vipIcon;
    private View downloadButton;

    /**
     * Host callbacks, one for each of the back icon, the exercise text and the download icon.
     */
    public interface Listener {
        void onBackClicked();

        void onExerciseClicked();

        void onDownloadClicked();
    }

    public void setCallBack(Listener listener) {
        this.listener = listener;
    }

    public SampleControlVideo(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public SampleControlVideo(Context context) {
        super(context);
    }

    public SampleControlVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        // The layout must contain every id that findViews looks up. A missing one gives null, and
        // the following setOnClickListener calls would then throw.
        return R.layout.sample_video;
    }

    @Override
    protected void init(Context context) {
        // The base init inflates getLayoutId first, so the child views exist before findViews
        // searches for them.
        super.init(context);
        findViews();
    }

    private void findViews() {
        thumbImage = findViewById(R.id.thumbImage);
        downloadIcon = findViewById(R.id.iv_down);
        backIcon = findViewById(R.id.iv_back);
        titleText = findViewById(R.id.title);
        topLayout = findViewById(R.id.layout_top);
        roundProgressBar = findViewById(R.id.rpb_download);
        downloadFinishView = findViewById(R.id.iv_down_finish);
        // The top layout starts hidden. Only host code makes it visible, through getmLLTop.
        topLayout.setVisibility(INVISIBLE);
        speedText = findViewById(R.id.change_speed);
        exerciseView = findViewById(R.id.tv_go_execise);
        downloadText = findViewById(R.id.tv_download);
        vipIcon = findViewById(R.id.iv_download_vip);
        downloadButton = findViewById(R.id.fl_btn_download);
        collectIcon = findViewById(R.id.img_collect);

        // Only these four views get listeners here. The download button and the collect icon are
        // wired by the host, through setOnDownloadClick and getImgCollect.
        backIcon.setOnClickListener(this::onBackClicked);
        downloadIcon.setOnClickListener(this::onDownloadIconClicked);
        exerciseView.setOnClickListener(this::onExerciseClick);
        speedText.setOnClickListener(this::onSpeedClick);

        // Runs after the views are found, so the animations are ready before the base class first
        // calls setViewShowState.
        initAnimations();
    }

    @SensorsDataInstrumented
    private void onExerciseClick(android.view.View v) {
        if (listener != null) {
            listener.onExerciseClicked();
        }
        // Reports the click to the analytics SDK after the host callback has run.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onSpeedClick(View v) {
        // Restarts the auto-hide timer, so the controls stay on screen while the user taps through
        // speeds.
        startDismissControlViewTimer();
        switchSpeed();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onBackClicked(View v) {
        if (listener != null) {
            listener.onBackClicked();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onDownloadIconClicked(View v) {
        if (listener != null) {
            listener.onDownloadClicked();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public void setVideoTitle(String videoTitle) {
        // Guards against calls made before findViews has bound the title view.
        if (titleText != null) {
            titleText.setText(videoTitle);
        }
    }

    public ImageView getImgCollect() {
        return collectIcon;
    }

    /**
     * Only the two bottom animations get listeners. Each one sets both flags at start, and at end
     * it sets the visibility of both containers and clears both flags. The top container's final
     * visibility therefore follows the bottom animation.
     */
    private void initAnimations() {
        bottomOutAnim = AnimationUtils.loadAnimation(mContext, R.anim.bottom_move_out);
        topOutAnim = AnimationUtils.loadAnimation(mContext, R.anim.top_move_out);
        bottomInAnim = AnimationUtils.loadAnimation(mContext, R.anim.bottom_move_in);
        topInAnim = AnimationUtils.loadAnimation(mContext, R.anim.top_move_in);

        bottomOutAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                topAnimating = true;
                bottomAnimating = true;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // A view animation does not change visibility by itself, so the hidden state is
                // applied here once the slide-out finishes.
                mTopContainer.setVisibility(INVISIBLE);
                mBottomContainer.setVisibility(INVISIBLE);
                topAnimating = false;
                bottomAnimating = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        bottomInAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                topAnimating = true;
                bottomAnimating = true;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mTopContainer.setVisibility(VISIBLE);
                mBottomContainer.setVisibility(VISIBLE);
                topAnimating = false;
                bottomAnimating = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }


    @Override
    public void onSurfaceSizeChanged(Surface surface, int width, int height) {
        super.onSurfaceSizeChanged(surface, width, height);
    }

    @Override
    protected void setViewShowState(View view, int visibility) {
        if (view != null) {
            switch (view.getId()) {
                case R.id.layout_top:
                    // 添加顶部动画
                    if (!topAnimating) {
                        if (visibility == VISIBLE) {
                            // Skips the animation when the bar is already in the requested state,
                            // so repeated show calls do not replay it.
                            if (mTopContainer.getVisibility() != VISIBLE) {
                                mTopContainer.startAnimation(topInAnim);
                            }
                        } else if (visibility == INVISIBLE) {
                            if (mTopContainer.getVisibility() != INVISIBLE) {
                                mTopContainer.startAnimation(topOutAnim);
                            }
                        }
                    }
                    break;
                case R.id.layout_bottom:
                    // 添加底部动画
                    if (!bottomAnimating) {
                        if (visibility == VISIBLE) {
                            if (mBottomContainer.getVisibility() != VISIBLE) {
                                mBottomContainer.startAnimation(bottomInAnim);
                            }
                        } else if (visibility == INVISIBLE) {
                            if (mBottomContainer.getVisibility() != INVISIBLE) {
                                mBottomContainer.startAnimation(bottomOutAnim);
                            }
                        }
                    }
                    break;
                default:
                    view.setVisibility(visibility);
                    break;
            }
        }
    }

    @Override
    protected void hideAllWidget() {
        // The download icon is not among the widgets that super.hideAllWidget handles.
        super.hideAllWidget();
        // 需要额外隐藏下载按钮
        downloadIcon.setVisibility(INVISIBLE);
    }

    @Override
    protected void changeUiToPlayingBufferingShow() {
        super.changeUiToPlayingBufferingShow();

    }

    @Override
    protected void changeUiToPlayingShow() {
        super.changeUiToPlayingShow();

    }

    @Override
    protected void changeUiToPreparingShow() {
        super.changeUiToPreparingShow();

    }

    @Override
    protected void changeUiToClear() {
        super.changeUiToClear();
        // Clearing the UI also hides the download icon and the download-finished indicator.
        downloadIcon.setVisibility(INVISIBLE);
        downloadFinishView.setVisibility(INVISIBLE);
    }

    @Override
    public void onSurfaceAvailable(Surface surface) {
        super.onSurfaceAvailable(surface);
    }

    /**
     * The body is left empty, so none of the base implementation runs when this hook fires.
     */
    @Override
    protected void resolveNormalVideoShow(View oldF, ViewGroup vp, GSYVideoPlayer
            gsyVideoPlayer) {

    }

    /**
     * These getters let the host update the download and exercise widgets directly.
     */
    public LinearLayout getmLLTop() {
        return topLayout;
    }

    public ImageView getmIvdown() {
        return downloadIcon;
    }

    public TextView getExecise() {
        return exerciseView;
    }

    public RoundProgressBar getmRoundProgressBar() {
        return roundProgressBar;
    }

    /**
     * Swaps the progress ring for the finish view. The finish view first fades its "color"
     * property from the background color to the finish color, then animates "anim" from 0.2 to
     * 0.775, and the view is hidden two seconds later. ObjectAnimator reaches these properties by
     * name, so DownloadFinishView needs setColor(int) and setAnim(float) setters.
     */
    public void playDownloadFinishAnimation() {
        roundProgressBar.setVisibility(INVISIBLE);
        downloadFinishView.setVisibility(View.VISIBLE);

        final int bgColor = ContextCompat.getColor(getContext(), R.color.round_download_bg_color);
        final int finishColor = ContextCompat.getColor(getContext(),
                R.color.round_download_finish_color);
        ObjectAnimator colorAnim = ObjectAnimator.ofInt(downloadFinishView,
                "color",
                bgColor, finishColor);
        colorAnim.setDuration(1000);
        // Packed ARGB ints have to be blended channel by channel. Plain int interpolation would
        // pass through unrelated colors.
        colorAnim.setEvaluator(new ArgbEvaluator());

        ObjectAnimator donutAnim = ObjectAnimator.ofFloat(downloadFinishView,
                "anim",
                0.2f, 0.775f);
        donutAnim.setDuration(800);

        AnimatorSet animSet = new AnimatorSet();
        // The donut animation starts only after the 1000 ms color change ends, so the set takes
        // 1800 ms in total.
        animSet.play(colorAnim).before(donutAnim);
        animSet.start();
        // The listener is added after start(), but the set only finishes on a later frame, so its
        // end is still reported.
        animSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(com.nineoldandroids.animation.Animator animation) {

                // The finish view stays visible for 2000 ms after the set ends, about 3.8 s after
                // the method was called.
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        downloadFinishView.setVisibility(INVISIBLE);
                    }
                }, 2000);
            }
        });

    }

    public GSYBaseVideoPlayer startFullscreenPlay(Context context, String url) {
        // The cast assumes the base class builds the full-screen player as a SampleControlVideo.
        // The cover is then loaded into that new instance's thumbnail, not this one's.
        SampleControlVideo sampleControlVideo = (SampleControlVideo) super.startWindowFullscreen
                (context, true, true);
        sampleControlVideo.loadCoverImage(url, 0);
        return sampleControlVideo;
    }

    public void loadCoverImage(String url, int res) {
        RequestOptions options = new RequestOptions().placeholder(res);
        // The application context ties the Glide request to the app's lifecycle rather than to an
        // activity.
        Glide.with(getContext().getApplicationContext()).load(url).apply(options).into(thumbImage);
    }

    private void switchSpeed() {
        // Example: starting at 1.0, taps give 1.2, then 0.8, then 1.0 again. A value outside these
        // three is left unchanged.
        if (speed == 0.8f) {
            speed = 1f;
        } else if (speed == 1f) {
            speed = 1.2f;
        } else if (speed == 1.2f) {
            speed = 0.8f;
        }
        // Float-to-string conversion shows 1f as "x1.0".
        speedText.setText("x" + speed);
        this.setSpeedPlaying(speed, true);
    }

    public void setGoExerciseShow(boolean isShow) {
        // This looks up the same view as exerciseView again by id. GONE also frees its space in
        // the layout.
        TextView tvGoExercise =  findViewById(R.id.tv_go_execise);
        tvGoExercise.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    /**
     * 设置播放地址
     *
     * @param mOriginUrl 播放地址
     */
    public void setPlayUrl(String mOriginUrl) {
        // Sets both URL fields and the state field directly, then calls startButtonLogic, without
        // going through a setUp call.
        this.mOriginUrl = mOriginUrl;
        this.mUrl = mOriginUrl;
        this.mCurrentState = 6;

        startButtonLogic();
    }

    public void showVipIcon (){
        vipIcon.setVisibility(View.VISIBLE);
    }
    public void hideVipIcon (){
        vipIcon.setVisibility(View.GONE);
    }
    public void setDownloadBtnText (String text){
        downloadText.setText(text);
    }
    public void setOnDownloadClick(OnClickListener onClickListener){
        downloadButton.setOnClickListener(onClickListener);
    }
    public void hideDownloadButton(){
        downloadButton.setVisibility(View.GONE);
    }
    public void showDownloadButton(){
        downloadButton.setVisibility(View.VISIBLE);
    }
    public void setProgressEnableClick(boolean isEnable) {
        // Disabling the base class's progress bar stops it from reacting to the user's touch.
        mProgressBar.setEnabled(isEnable);
    }
    /**
     * 显示wifi确认框
     */
    @Override
    public void showWifiDialog() {
        // With no network available, playback starts at once and no dialog is shown.
        if (!com.shuyu.gsyvideoplayer.utils.NetworkUtils.isAvailable(mContext)) {
            startPlayLogic();
            return;
        }
        Context context = getActivityContext();
        // The dialog is shown only when the host is a FragmentActivity. Otherwise the method
        // returns, and playback is not started.
        if (context != null && context instanceof FragmentActivity) {
            final FragmentActivity activity = (FragmentActivity) context;
            ComDialog data = new ComDialog();
            data.left = "退出播放";
            data.right = "继续播放";
            data.content = "当前使用流量播放视频中";
            data.title = "提示";
            final CommonCenterDialog commonDialog = CommonCenterDialog.newInstance(data);
            // The left button finishes the whole activity and the right one starts playback.
            // Either click then dismisses the dialog.
            commonDialog.setItemClickListener((view, baseDialogFragment) -> {
                switch (view.getId()) {
                    case R.id.tv_left:
                        activity.finish();
                        break;
                    case R.id.tv_right:
                        startPlayLogic();
                        break;
                }
                commonDialog.dismiss();
            });
            // The current time is used as the fragment tag, so each show gets its own tag.
            commonDialog.show(activity.getSupportFragmentManager(), String.valueOf(System.currentTimeMillis()));
        }
    }


}
