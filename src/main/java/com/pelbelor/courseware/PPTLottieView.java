/*
 * Plays a Lottie animation shape. fillState resolves the source, preferring the slide view's local
 * media path over the given string. It loads from the network when the source starts with "http"
 * and from a file otherwise, and loading is asynchronous. When the composition arrives, the
 * listener installs it and replays any play request made before loading finished. stopLottie
 * cancels playback, and detaching cancels it and removes the view's listeners.
 */
package com.pelbelor.courseware;

import android.animation.Animator;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import androidx.annotation.RequiresApi;

import com.pelbelor.courseware.entity.Presentation;
import com.pelbelor.courseware.util.PPTConstants;
import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

public class PPTLottieView extends BasePPTClipLayout{
    public LottieAnimationView lottieView;
    /**
     * Set only by the load listener and never reset, so it stays false if loading fails.
     */
    public boolean isLoadLottieSuccess;
    /**
     * Marks a playLottie call that arrived before the composition. originalSpeed and loop hold its
     * raw arguments.
     */
    public boolean needPlay;
    public String originalSpeed;
    public String loop;
    /**
     * The listener from the latest playLottie call, reused when a pending play is replayed.
     */
    private Animator.AnimatorListener listener;
    /**
     * Installs the loaded composition and then replays a pending play. needPlay is cleared first,
     * so the nested playLottie sees the loaded flag and plays directly instead of queuing again.
     */
    private LottieListener<LottieComposition> lottieListener = new LottieListener<LottieComposition>() {
        @Override
        public void onResult(LottieComposition result) {
            if (null!=lottieView){
                isLoadLottieSuccess = true;
                lottieView.setComposition(result);
                if (needPlay) {
                    //直接播放lottie
                    needPlay = false;
                    playLottie(originalSpeed, loop, listener);
                }
            }

        }
    };
    public PPTLottieView(Context context) {
        super(context);
        initView(context);
    }

    public PPTLottieView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PPTLottieView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public PPTLottieView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }


    private void initView(Context context){
        lottieView = new LottieAnimationView(context);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        lottieView.setLayoutParams(layoutParams);
        addView(lottieView);
    }

    public void fillState(Presentation.Slide.Shape.ShapeStyleBean shapeStyleBean , float ratio, String lottieUrl , CoursewareSlideView slideView){
        setShapeStyle(shapeStyleBean,ratio);
        if (!TextUtils.isEmpty(lottieUrl)){
            String tmpNewLurl = slideView.getLocalMediaPath(lottieUrl, PPTConstants.MEDIA_TYPE_JSON_6);
            if (TextUtils.isEmpty(tmpNewLurl)){
                tmpNewLurl = lottieUrl;
            }

            // The "http" prefix also matches "https". The URL serves as both source and cache key.
            // Any other string is opened as a file path, and a missing file is swallowed, which
            // leaves the view unloaded and any later play pending.
            if (tmpNewLurl.startsWith("http")){
                //网络lottie
                LottieCompositionFactory.fromUrl(getContext(), tmpNewLurl, tmpNewLurl).addListener(lottieListener);
            }else{
                File file;
                FileInputStream fis;
                try {
                    file = new File(tmpNewLurl);
                    fis = new FileInputStream(file);
                    LottieCompositionFactory.fromJsonInputStream(fis, tmpNewLurl).addListener(lottieListener);
                } catch (FileNotFoundException e) {

                }
            }
        }
    }


    public void playLottie(String speed, String loop, Animator.AnimatorListener listener) {
        //设置播放速率
        float speedTmp = 1.0f;
        // Non-numeric speed text falls back to 1.0, and "1.5" gives 1.5.
        try {
            speedTmp = Float.parseFloat(speed);
        } catch (NumberFormatException e) {

        }
        // Any earlier animator listeners are removed so that only the newest one stays attached.
        // Passing null leaves none.
        this.listener = listener;
        lottieView.removeAllAnimatorListeners();
        if (null != listener) {
            lottieView.addAnimatorListener(listener);
        }
        //判断是否加载完成
        if (isLoadLottieSuccess) {
            lottieView.setSpeed(speedTmp);
            if (!TextUtils.isEmpty(loop)){

                // Only a loop value equal to this literal sets an infinite repeat (-1). Other
                // values leave the repeat count as it was.
                if (loop.equalsIgnoreCase("循环")){
                    //无限循环
                    lottieView.setRepeatCount(-1);
                }

            }

            lottieView.playAnimation();
        } else {
            // Stores the raw speed string and the loop value. The listener was already saved
            // above, so the replay reuses it.
            this.needPlay = true;
            this.originalSpeed = speed;
            this.loop = loop;
        }
    }

    public void stopLottie() {
        // Until a composition has loaded, it drops a pending play request and tells that play's
        // listener it was cancelled, as a running play's is. After stopping, it moves to frame 1.
        if (needPlay) {
            needPlay = false;
            lottieView.cancelAnimation();
        }
        // A loaded animation that is not running keeps its current frame.
        if (isLoadLottieSuccess && lottieView.isAnimating()) {
                lottieView.cancelAnimation();
                lottieView.setFrame(1);
        }
    }


    /**
     * Cancels the animation and removes the update, animator and composition-loaded listeners
     * before the view detaches. A later playLottie still works, because it attaches its listener
     * again.
     */
    @Override
    protected void onDetachedFromWindow() {
        if (lottieView != null) {
            lottieView.cancelAnimation();
            lottieView.clearAnimation();
            lottieView.removeAllUpdateListeners();
            lottieView.removeAllAnimatorListeners();
            lottieView.removeAllLottieOnCompositionLoadedListener();
        }
        super.onDetachedFromWindow();
    }
}
