/*
 * Abstract helper that fades targetView from alpha 1 to 0 over animTime milliseconds and then
 * hides it. doAfewTimeAnim builds the animator, and setAnim posts its start to the slide view,
 * records the calling thread and calls pauseThread. The listener hides the view and calls
 * resumeThread on either end or cancel, and cancel posts a cancel of any animator that has
 * started.
 */
package com.pelbelor.courseware.helper;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

public abstract class BaseAnimHideByAfewTimeHelper extends BaseBlockHelper {

    protected View targetView;
    protected Animator animator;
    protected long animTime;

    protected void doAfewTimeAnim() {
        if (targetView == null) {
            return;
        }
        // Subclasses set targetView and animTime before calling, and with no targetView nothing is
        // built or paused.
        animator = ObjectAnimator.ofFloat(targetView, "alpha", 1, 0);
        setAnim();
    }

    private void setAnim() {
        if (slideView == null) {
            return;
        }

        animator.setDuration(animTime);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The view is hidden and resumeThread is reached whether the fade finishes or is
                // cancelled.
                slideView.hideTargetView(targetView);
                resumeThread();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                slideView.hideTargetView(targetView);
                resumeThread();
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            @Override
            public void onAnimationStart(Animator animation) {

            }
        });
        slideView.post(new Runnable() {
            @Override
            public void run() {
                if (targetView == null || slideView == null) {
                    return;
                }
                slideView.collectAllAnim(animator);
                animator.start();
            }
        });
        // The caller's thread is stored before pauseThread so that resumeThread in the listener
        // refers to it.
        currentThread = Thread.currentThread();
        pauseThread();
    }

    @Override
    public void cancel() {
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
