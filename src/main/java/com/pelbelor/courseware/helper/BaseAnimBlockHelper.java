/*
 * Abstract helper that runs a single 800 ms entrance or exit animation on targetView, chosen by
 * startDirection and animType and started after delayTime. doDelayFormAnim works out the animated
 * property and its start and end values from the view's window position and the slide view's size.
 * It posts the animator's start to the slide view, records the calling thread and calls
 * pauseThread. The animator listener calls resumeThread when the animation ends or is cancelled.
 * Subclasses must set targetView, startDirection, animType and delayTime before calling it, and
 * cancel posts a cancel of any animator that has started.
 */
package com.pelbelor.courseware.helper;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

import com.pelbelor.courseware.BasePPTClipLayout;
import com.pelbelor.courseware.BasePPTFrameLayout;

/**
 * 动画block执行者
 */

public abstract class BaseAnimBlockHelper extends BaseBlockHelper {

    /**
     * Edge that the view enters from or leaves toward, compared against startDirection.
     */
    protected static final int START_DIRECTION_TYPE_UP_0 = 0;
    protected static final int START_DIRECTION_TYPE_DOWN_1 = 1;
    protected static final int START_DIRECTION_TYPE_LEFT_2 = 2;
    protected static final int START_DIRECTION_TYPE_RIGHT_3 = 3;

    /**
     * Values for animType: the move types slide the view by translation, and the wipe types fade
     * it by alpha or, on the two PPT layout classes, animate a custom wipe property.
     */
    protected static final int ANIM_TYPE_MOVE_IN_0 = 0;
    protected static final int ANIM_TYPE_MOVE_OUT_1 = 1;
    protected static final int ANIM_TYPE_WIPE_IN_2 = 2;
    protected static final int ANIM_TYPE_WIPE_OUT_3 = 3;

    protected View targetView;
    protected int startDirection;
    protected long delayTime;
    protected int animType;
    /**
     * Kept as a field so that cancel, called separately, can reach the animator built here.
     */
    private ObjectAnimator animator;
    private String propertyName;
    private boolean isNeedSleep = true;
    private float startValue;
    private float endValue;
    /**
     * Computed alongside the alpha values and used only when targetView is a BasePPTClipLayout or
     * BasePPTFrameLayout.
     */
    private String wipePropertyName;
    private float wipeStartValue;
    private float wipeEndValue;

    protected void doDelayFormAnim() {
        if (targetView == null || slideView == null) {
            return;
        }
        // location receives the view's left (index 0) and top (index 1) in window coordinates.
        int[] location = new int[2];
        targetView.getLocationInWindow(location);

        if (startDirection == START_DIRECTION_TYPE_UP_0) {
            if (animType == ANIM_TYPE_MOVE_IN_0) {
                propertyName = "translationY";
                // Shifts the view up by its top plus its height so that it starts fully above the
                // window; for example, top 300 and height 100 give a startValue of -400.
                startValue = -(location[1] + targetView.getMeasuredHeight());
                endValue = 0;
            }
            else if (animType == ANIM_TYPE_MOVE_OUT_1) {
                propertyName = "translationY";
                startValue = 0;
                endValue = -(location[1] + targetView.getMeasuredHeight());
            }
            else if (animType == ANIM_TYPE_WIPE_IN_2) {
                propertyName = "alpha";
                startValue = 0;
                endValue = 1;

                // ObjectAnimator resolves this name to a matching float setter on the target view;
                // a top wipe-in grows the value from 0 to the view's height.
                wipePropertyName = "UpInNeedAddBottom";
                wipeStartValue = 0;
                wipeEndValue = targetView.getMeasuredHeight();
            }
            else if (animType == ANIM_TYPE_WIPE_OUT_3) {
                propertyName = "alpha";
                startValue = 1;
                endValue = 0;

                wipePropertyName = "UpOutNeedAddTop";
                wipeStartValue = 0;
                wipeEndValue = targetView.getMeasuredHeight();
            }
        }
        else if (startDirection == START_DIRECTION_TYPE_DOWN_1) {
            if (animType == ANIM_TYPE_MOVE_IN_0) {
                propertyName = "translationY";
                // The distance from the view's top to the slide view's height, so the view starts
                // at or below the slide bottom; for example, height 1080 and top 300 give 780.
                startValue = slideView.getMeasuredHeight() - location[1];
                endValue = 0;
            }
            else if (animType == ANIM_TYPE_MOVE_OUT_1) {
                propertyName = "translationY";
                startValue = 0;
                endValue = slideView.getMeasuredHeight() - location[1];
            }
            else if (animType == ANIM_TYPE_WIPE_IN_2) {
                propertyName = "alpha";
                startValue = 0;
                endValue = 1;

                // Bottom and right wipes run from the full size down to 0, the reverse of top and
                // left wipes.
                wipePropertyName = "BottomInNeedReduceTop";
                wipeStartValue = targetView.getMeasuredHeight();
                wipeEndValue = 0;
            }
            else if (animType == ANIM_TYPE_WIPE_OUT_3) {
                propertyName = "alpha";
                startValue = 1;
                endValue = 0;

                wipePropertyName = "BottomOutNeedReduceBottom";
                wipeStartValue = targetView.getMeasuredHeight();
                wipeEndValue = 0;
            }
        }
        else if (startDirection == START_DIRECTION_TYPE_LEFT_2) {
            if (animType == ANIM_TYPE_MOVE_IN_0) {
                propertyName = "translationX";
                // The horizontal version of the top case: for example, left 200 and width 150 give
                // a startValue of -350, just off the left edge.
                startValue = -(location[0] + targetView.getMeasuredWidth());
                endValue = 0;
            }
            else if (animType == ANIM_TYPE_MOVE_OUT_1) {
                propertyName = "translationX";
                startValue = 0;
                endValue = -(location[0] + targetView.getMeasuredWidth());
            }
            else if (animType == ANIM_TYPE_WIPE_IN_2) {
                propertyName = "alpha";
                startValue = 0;
                endValue = 1;

                wipePropertyName = "LeftInNeedAddRight";
                wipeStartValue = 0;
                wipeEndValue = targetView.getMeasuredWidth();
            }
            else if (animType == ANIM_TYPE_WIPE_OUT_3) {
                propertyName = "alpha";
                startValue = 1;
                endValue = 0;

                wipePropertyName = "LeftOutNeedAddLeft";
                wipeStartValue = 0;
                wipeEndValue = targetView.getMeasuredWidth();
            }
        }
        else if (startDirection == START_DIRECTION_TYPE_RIGHT_3) {
            if (animType == ANIM_TYPE_MOVE_IN_0) {
                propertyName = "translationX";
                // For example, a slide width of 1920 and a left of 200 give 1720, placing the view
                // at or past the slide's right edge.
                startValue = slideView.getMeasuredWidth() - location[0];
                endValue = 0;
            }
            else if (animType == ANIM_TYPE_MOVE_OUT_1) {
                propertyName = "translationX";
                startValue = 0;
                endValue = slideView.getMeasuredWidth() - location[0];
            }
            else if (animType == ANIM_TYPE_WIPE_IN_2) {
                propertyName = "alpha";
                startValue = 0;
                endValue = 1;

                wipePropertyName = "RightInNeedReduceLeft";
                wipeStartValue = targetView.getMeasuredWidth();
                wipeEndValue = 0;
            }
            else if (animType == ANIM_TYPE_WIPE_OUT_3) {
                propertyName = "alpha";
                startValue = 1;
                endValue = 0;

                wipePropertyName = "RightOutNeedReduceRight";
                wipeStartValue = targetView.getMeasuredWidth();
                wipeEndValue = 0;
            }
        }
        // Alpha is swapped for the wipe property only on the two layout classes; any other view
        // just fades.
        if ((targetView instanceof BasePPTClipLayout ||
                targetView instanceof BasePPTFrameLayout) &&
                propertyName.equalsIgnoreCase("alpha")) {
            propertyName = wipePropertyName;
            startValue = wipeStartValue;
            endValue = wipeEndValue;
        }
        animator = ObjectAnimator.ofFloat(targetView, propertyName, startValue, endValue);
        // The duration is fixed at 800 ms, and delayTime only postpones the start.
        animator.setDuration(800);
        animator.setStartDelay(delayTime);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (targetView != null) {
                    slideView.showTargetView(targetView);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Only the exit types hide the view when the animation ends; the entry types leave
                // it shown.
                if (animType == ANIM_TYPE_MOVE_OUT_1 || animType == ANIM_TYPE_WIPE_OUT_3) {
                    slideView.hideTargetView(targetView);
                }
                // resumeThread is the counterpart of the pauseThread call at the end of
                // doDelayFormAnim.
                resumeThread();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                resumeThread();
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        // The animator is handed to collectAllAnim and started on the slide view's message queue
        // instead of on the calling thread.
        slideView.post(new Runnable() {
            @Override
            public void run() {
                if (targetView == null || slideView == null) {
                    return;
                }
                slideView.collectAllAnim(animator);
                // Only move-in makes the view invisible before starting; onAnimationStart shows it
                // again through showTargetView.
                if (animType == ANIM_TYPE_MOVE_IN_0) {
                    targetView.setVisibility(View.INVISIBLE);
                }
                animator.start();
            }
        });
        // The thread is stored before pauseThread so that the inherited pause and resume pair
        // refers to this caller.
        currentThread = Thread.currentThread();
        pauseThread();
    }

    @Override
    public void cancel() {
        // The cancel is posted so that it runs on the same queue that started the animator, and it
        // is skipped if no animator has been built or it has not started.
        super.cancel();
        if (slideView == null) {
            return;
        }
        slideView.post(new Runnable() {
            @Override
            public void run() {
                if (animator == null || !animator.isStarted()) {
                    return;
                }
                animator.cancel();
            }
        });
    }
}
