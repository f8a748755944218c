/*
 * Scales a target view to a percentage, either of its current scale or as an absolute ratio, and
 * stores the new ratio on the view's WaitBlockEntity tag. It then applies the ratio at once or
 * animates it. For a timed animation the calling thread is recorded and paused, and the
 * animation's end or cancel callback calls resumeThread. cancel posts the animator cancel to the
 * slide's thread.
 */
package com.pelbelor.courseware.helper;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.pelbelor.courseware.entity.WaitBlockEntity;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseAnimationBlockSetScaleRatioHelper extends BaseBlockHelper {

    /**
     * 时长
     */
    protected long animTime;
    /**
     * 大小比例
     */
    protected float scalePercent;
    /**
     * 目标组件
     */
    protected View targetView;
    /**
     * 动画集
     */
    private AnimatorSet animatorSet;
    /**
     * 变换方式
     */
    protected String scaleType;
    /**
     * 最终x缩放值
     */
    private float goalScaleX;
    /**
     * 最终y缩放值
     */
    private float goalScaleY;

    protected void doScaleAnim() {
        if (targetView == null)
            return;

        float v_sX = targetView.getScaleX();
        float v_sY = targetView.getScaleY();

        //设置最终缩放值
        if (TextUtils.isEmpty(scaleType) || scaleType.equalsIgnoreCase("每次变化后大小")) {
            // Relative mode applies when scaleType is empty or equals the per-change text. The
            // percent multiplies the current scale, so a view at 2.0 with scalePercent 50 ends at
            // 1.0. X and Y each keep their own ratio.
            goalScaleX = v_sX * (scalePercent / 100f);
            goalScaleY = v_sY * (scalePercent / 100f);
        } else
            {
            // Any other scaleType is absolute: scalePercent 150 gives 1.5 on both axes whatever
            // the current scale, so a view stretched unevenly ends up uniform.
            goalScaleX = scalePercent / 100f;
            goalScaleY = scalePercent / 100f;
        }
        //同步更新TAG
        Object tag = targetView.getTag();
        if (tag instanceof WaitBlockEntity) {
            WaitBlockEntity v_entity = (WaitBlockEntity) tag;
            // Only the X goal is stored as ScaleRatio; in absolute mode both goals are equal.
            v_entity.ScaleRatio = goalScaleX;
            targetView.setTag(v_entity);
        }
        // With no duration the scale is set directly and the thread is not paused.
        if (animTime == 0) {
            targetView.setScaleX(goalScaleX);
            targetView.setScaleY(goalScaleY);
        } else {
            // The property names resolve to the view's scale setters, and starting from the values
            // just read keeps the motion continuous.
            ObjectAnimator animatorX = ObjectAnimator.ofFloat(targetView, "ScaleX", v_sX, goalScaleX);
            ObjectAnimator animatorY = ObjectAnimator.ofFloat(targetView, "ScaleY", v_sY, goalScaleY);

            List<Animator> l_anims = new ArrayList<>();
            l_anims.add(animatorX);
            l_anims.add(animatorY);
            animatorSet = new AnimatorSet();
            animatorSet.playTogether(l_anims);
            animatorSet.setInterpolator(new LinearInterpolator());
            animatorSet.setDuration(animTime);

            animatorSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator v_animation) {

                }

                @Override
                public void onAnimationEnd(Animator v_animation) {
                    resumeThread();
                }

                @Override
                public void onAnimationCancel(Animator v_animation) {
                    // A cancelled set still leaves the view at the goal scale, so the ratio
                    // written to the tag stays true.
                    targetView.setScaleX(goalScaleX);
                    targetView.setScaleY(goalScaleY);
                    resumeThread();
                }

                @Override
                public void onAnimationRepeat(Animator v_animation) {

                }
            });
            // The set is registered with the slide and started inside a post, while the current
            // thread pauses below. The null checks cover a helper that was torn down before the
            // post ran.
            slideView.post(new Runnable() {
                @Override
                public void run() {
                    if (targetView != null && slideView != null && animatorSet != null) {
                        slideView.collectAllAnim(animatorSet);
                        animatorSet.start();
                    }
                }
            });
            // currentThread is recorded before pauseThread; the end and cancel callbacks above
            // call resumeThread so this method can return.
            currentThread = Thread.currentThread();
            pauseThread();
        }

    }

    @Override
    public void cancel() {
        super.cancel();
        if (slideView != null) {
            slideView.post(new Runnable() {
                @Override
                public void run() {
                    // Runs in a post on the slide's thread; isStarted skips a set that never
                    // started or has already ended.
                    if (animatorSet != null && animatorSet.isStarted())
                        animatorSet.cancel();
                }
            });
        }
    }
}
