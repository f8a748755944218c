/*
 * Fades a view from transparent to opaque over animTime and blocks the calling thread until the
 * fade ends or is cancelled. The animator starts on the slide view's thread, which also shows the
 * view once the fade begins; cancelling makes the view fully visible at once.
 */
package com.pelbelor.courseware.helper;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

public abstract class BaseAnimShowByAfewTimeHelper extends BaseBlockHelper {


    protected Animator animator;
    protected View targetView;
    protected long animTime;

    private boolean isNeedSleep = true;  // 是否需要休眠线程


    protected void doShowAfewTimeAnim() {
        if (targetView == null) return;
        // Alpha is zeroed before the animator exists, so the view stays invisible until the fade
        // starts.
        targetView.setAlpha(0);
        animator = ObjectAnimator.ofFloat(targetView, "alpha", 0, 1);
        setAnim();
    }


    private void setAnim() {
        // Without slideView nothing starts and the thread is not paused, so the caller returns at
        // once with the view left transparent.
        if (slideView == null) return;
        animator.setDuration(animTime);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(final Animator animation) {
                slideView.post(new Runnable() {
                    @Override
                    public void run() {
                        slideView.showTargetView(targetView);
                    }
                });

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                resumeThread();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                // Skips the rest of the fade: the view is shown and made opaque before the waiting
                // thread is released.
                slideView.showTargetView(targetView);
                targetView.setAlpha(1);
                resumeThread();
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        slideView.post(new Runnable() {
            @Override
            public void run() {
                if (targetView == null || slideView == null) return;
                slideView.collectAllAnim(animator);
                animator.start();
            }
        });


        // Blocks until onAnimationEnd or onAnimationCancel calls resumeThread.
        currentThread = Thread.currentThread();
        pauseThread();

    }


    @Override
    public void cancel() {
        super.cancel();

        if (slideView != null) {
            slideView.post(new Runnable() {
                @Override
                public void run() {
                    if (animator != null && animator.isStarted()) {
                        animator.cancel();
                    }
                }
            });
        }
    }

}
