/*
 * Runs a star-reward overlay on views found in decorView. showGoldIcons either plays the reward
 * with the default count or writes the total from starResponseEntity into tv_gold. doStarAnim
 * builds the sound pool and background fades on its first call. It then either flashes the centre
 * image for 800 ms, for a count of 0, or shows the Lottie star with "+N" and plays it. The Lottie
 * listener plays the sound and fades the background in. When the animation ends, it flies the star
 * along a curve to tv_gold, then resets the overlay and refreshes the total. getStar shows the
 * flash for a star already in star_nos and otherwise submits the star number through
 * pptHomeControl.listener.
 */
package com.pelbelor.courseware.gold;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.media.AudioManager;
import android.media.SoundPool;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelbelor.courseware.PPTHomeControl;
import com.pelbelor.courseware.R;
import com.pelbelor.courseware.entity.PPTGetStarResponseEntity;
import com.airbnb.lottie.LottieAnimationView;

import java.util.ArrayList;
import java.util.List;

public class GoldHelper{

    public SoundPool soundPool;
    public int sound_Id;

    /**
     * Star count used when showGoldIcons plays the reward; it also sets the SoundPool's limit of
     * ten simultaneous streams.
     */
    private static final int DEFAULT_GOLD_COUNT = 10;
    public PPTGetStarResponseEntity starResponseEntity;
    /**
     * Count from the last partial reward. The Lottie end callback reads it to choose between
     * flying the star to tv_gold and just resetting the overlay.
     */
    public int thisTimeGoldCount;
    public RelativeLayout rlLottie;
    public LottieAnimationView lottieGetStar;
    public TextView tv_gold, tv_get_gold;
    public View lottieBgView;
    public ImageView iv_great_bottom, iv_great_center;
    public View decorView;
    public PPTHomeControl pptHomeControl;

    public GoldHelper(PPTHomeControl control, View decorView){
        this.pptHomeControl = control;
        this.decorView = decorView;
        rlLottie = decorView.findViewById(R.id.rl_lottie);
        lottieGetStar = decorView.findViewById(R.id.lottie_get_star);
        tv_gold = decorView.findViewById(R.id.tv_gold);
        tv_get_gold = decorView.findViewById(R.id.tv_get_gold);
        lottieBgView = decorView.findViewById(R.id.lottie_bg);
        lottieGetStar.addAnimatorListener(lottieListener);
        iv_great_center = decorView.findViewById(R.id.iv_great_center);
        iv_great_bottom = decorView.findViewById(R.id.iv_great_bottom);
    }

    public ObjectAnimator lottieBgShowAnim;
    public ObjectAnimator lottieBgHideAnim;

    /**
     * With true, the reward animation runs for DEFAULT_GOLD_COUNT stars. With false, only the
     * displayed total is refreshed, and a null starResponseEntity leaves tv_gold unchanged.
     */
    public void showGoldIcons(boolean playStarAnim) {
        try {
            if (playStarAnim) {
                //获取部分金星
                doStarAnim(DEFAULT_GOLD_COUNT);
            } else {
                //展示当前获得的金星数
                if (starResponseEntity != null) {
                    // The shown total is gold_count divided by 100.
                    tv_gold.setText(String.valueOf(starResponseEntity.gold_count / 100));
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A count of 0 means the star was already lit. Any other count shows "+count" on the animated
     * star; a negative count shows its sign and then ends without the fly-to animation.
     */
    public void doStarAnim(int thisGetGoldCount) {
        if (soundPool == null) {
            // The fades are created inside the same null check as the pool, so they exist before
            // lottieListener starts them; the Lottie star is only played from here.
            lottieBgShowAnim = ObjectAnimator.ofFloat(lottieBgView, "alpha", 0, 0.5f);
            lottieBgShowAnim.setDuration(300);
            lottieBgHideAnim = ObjectAnimator.ofFloat(lottieBgView, "alpha", 0.5f, 0);
            lottieBgHideAnim.setDuration(300);
            //只加载一次音源池
            soundPool = new SoundPool(DEFAULT_GOLD_COUNT, AudioManager.STREAM_MUSIC, 5);
            soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                @Override
                public void onLoadComplete(SoundPool pool, int sampleId, int status) {
                    // The first overlay is already showing when loading ends, so its sound plays here.
                    if (status == 0 && rlLottie.getVisibility() == View.VISIBLE) {
                        pool.play(sampleId, 1f, 1f, 0, 0, 1f);
                    }
                }
            });
            //加载音效资源
            sound_Id = soundPool.load(decorView.getContext(), R.raw.star_sound, 1);
        }
        if (thisGetGoldCount == 0) {
            //全部获取
            rlLottie.setVisibility(View.VISIBLE);
            lottieBgView.setBackgroundColor(Color.parseColor("#b4000000"));
            lottieBgView.setAlpha(0.5f);
            lottieGetStar.setVisibility(View.INVISIBLE);
            tv_get_gold.setVisibility(View.INVISIBLE);
            iv_great_bottom.setVisibility(View.INVISIBLE);
            iv_great_center.setVisibility(View.VISIBLE);
            //击打音效
            if(sound_Id != 0 && soundPool != null)
                soundPool.play(sound_Id, 1f, 1f, 0, 0, 1f);
            // Each call posts its own hide, so a second flash within 800 ms can be cut short by
            // the first call's hide.
            rlLottie.postDelayed(new Runnable() {
                @Override
                public void run() {
                    rlLottie.setVisibility(View.GONE);
                }
            },800);
        } else {//只获取了部分
            lottieGetStar.setVisibility(View.VISIBLE);
            tv_get_gold.setVisibility(View.VISIBLE);
            iv_great_bottom.setVisibility(View.VISIBLE);
            iv_great_center.setVisibility(View.INVISIBLE);
            // Stored before playAnimation so that onAnimationEnd sees this call's count.
            thisTimeGoldCount = thisGetGoldCount;
            tv_get_gold.setText("+" + thisGetGoldCount);
            rlLottie.setVisibility(View.VISIBLE);
            lottieGetStar.playAnimation();
        }
    }

    /**
     * Nothing happens while pptHomeControl.listener is null. A star number already in star_nos
     * only replays the lit flash. Any other number is submitted as a one-element list.
     */
    public void getStar(final int clickStarNum) {
        try {
            if (pptHomeControl.listener != null) {
                if (starResponseEntity != null && starResponseEntity.star_nos != null) {

                    if (starResponseEntity.star_nos.contains(clickStarNum)) {
                        //reset图片 做动画——点亮
                        doStarAnim(0);
                        return;
                    }

                }
                List<Integer> param = new ArrayList<>();
                param.add(clickStarNum);
                pptHomeControl.listener.submitAllLightStar(param);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Registered on lottieGetStar in the constructor, so it reacts to every playAnimation started
     * by doStarAnim.
     */
    private Animator.AnimatorListener lottieListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {
            if(sound_Id != 0 && soundPool != null)
                soundPool.play(sound_Id, 1f, 1f, 0, 0, 1f);
            //屏幕背景动画
            lottieBgShowAnim.start();
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            lottieBgHideAnim.start();
            //大于0就做动画，否则只显示图标
            if (thisTimeGoldCount > 0) {
                doMoveAnim();
            } else {
                resetLottieView();
                showGoldIcons(false);
            }
        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    };

    ValueAnimator moveAnimator;

    /**
     * The path and animator are built on the first call only, from the screen positions at that
     * moment; later calls replay the same curve even if the layout has moved.
     */
    private void doMoveAnim() {
        if (moveAnimator == null) {
            int[] endLocation = new int[2];
            tv_gold.getLocationOnScreen(endLocation);
            // Adds half the size to reach the view's centre; the compound assignment truncates,
            // e.g. x 100 plus width 45 gives 122, not 122.5.
            endLocation[0] += tv_gold.getMeasuredWidth() / 2f;
            endLocation[1] += tv_gold.getMeasuredHeight() / 2f;

            int[] startLocation = new int[2];
            lottieGetStar.getLocationOnScreen(startLocation);
            startLocation[0] += lottieGetStar.getMeasuredWidth() / 2f;
            startLocation[1] += lottieGetStar.getMeasuredHeight() / 2f;

            // The control point pairs the target's x with the start's y, so the curve leaves the
            // star sideways and bends down or up into tv_gold.
            int[] control = new int[2];
            control[0] = endLocation[0];
            control[1] = startLocation[1];
            Path path = new Path();
            path.moveTo(startLocation[0], startLocation[1]);
            path.quadTo(control[0], control[1], endLocation[0], endLocation[1]);

            moveAnimator = ValueAnimator.ofFloat(0, 1.0f);
            moveAnimator.setDuration(500);

            animatorListener = new MoveAnimatorListener();
            animatorListener.setData(path, startLocation);
            moveAnimator.setInterpolator(new AccelerateInterpolator());
            moveAnimator.addUpdateListener(animatorListener);
            moveAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    resetLottieView();
                    showGoldIcons(false);
                }
            });
        }
        moveAnimator.start();
    }

    MoveAnimatorListener animatorListener;

    /**
     * Undoes the translation, scale and alpha left by the move animation, so the next reward
     * starts from the star's laid-out place, then hides the overlay.
     */
    private void resetLottieView() {
        lottieGetStar.setTranslationX(0);
        lottieGetStar.setTranslationY(0);
        lottieGetStar.setScaleX(1);
        lottieGetStar.setScaleY(1);
        lottieGetStar.setAlpha(1f);
        rlLottie.setVisibility(View.GONE);
    }

    /**
     * Moves lottieGetStar along the stored path as the animator runs; setData must be called
     * before the first update.
     */
    private class MoveAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
        private Path path;
        private PathMeasure measure;
        private int[] lottieLocation;
        private float pathLength;

        MoveAnimatorListener() {
            measure = new PathMeasure();
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            // Progress comes through an AccelerateInterpolator, so the star speeds up along the
            // path rather than moving at constant speed.
            float value = (Float) animation.getAnimatedValue();  // 获取动画进度
            float distance = pathLength * value;
            float[] pointF = new float[2];
            float[] tan = new float[2];
            measure.getPosTan(distance, pointF, tan);
            // Translation is an offset from the laid-out position, whose centre is lottieLocation,
            // so subtracting it puts the star's centre on the path point.
            lottieGetStar.setTranslationX(pointF[0] - lottieLocation[0]);
            lottieGetStar.setTranslationY(pointF[1] - lottieLocation[1]);

            // Example: at progress 0.25 the star is drawn at 0.75 scale and alpha; at 0.8 the
            // value 0.2 is raised to the 0.4 floor.
            float size = 1 - value;
            if (size < 0.4f) {
                size = 0.4f;
            }
            lottieGetStar.setScaleX(size);
            lottieGetStar.setScaleY(size);
            lottieGetStar.setAlpha(size);
        }

        public Path getPath() {
            return path;
        }

        /**
         * Caches the path length so each update only scales it by progress; false keeps the curve
         * open rather than closing it back to the start.
         */
        public void setData(Path path, int[] startLocation) {
            this.path = path;
            this.lottieLocation = startLocation;
            this.measure.setPath(path, false);
            pathLength = measure.getLength();
        }
    }


}
