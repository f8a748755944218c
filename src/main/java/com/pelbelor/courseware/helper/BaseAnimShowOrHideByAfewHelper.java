/*
 * Fades one target view in or out over animTime, choosing the direction by comparing showOrHide,
 * case-insensitively, with two fixed strings. doAfewTimeAnim builds an alpha ObjectAnimator, then
 * setAnim attaches a listener, queues the start through slideView.post, records the calling thread
 * and calls pauseThread. The listener passes the view to slideView.showTargetView when a fade-in
 * starts and to hideTargetView when a fade-out ends, and every end or cancel calls resumeThread to
 * pair with that pause. cancel queues animator.cancel, which lands in onAnimationCancel to force
 * the final state.
 */
package com.pelbelor.courseware.helper;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.text.TextUtils;
import android.view.View;

public abstract class BaseAnimShowOrHideByAfewHelper extends BaseBlockHelper {

    protected  String showOrHide;
    protected  Animator animator;
    protected long animTime;
    protected View targetView;

    protected void doAfewTimeAnim() {
        if(targetView == null){return;}
        if(!TextUtils.isEmpty(showOrHide)){
            if(showOrHide.equalsIgnoreCase("显示")){
                // Alpha is zeroed before the animator is built so the view is already transparent
                // when showTargetView runs at animation start.
                targetView.setAlpha(0);
                animator  = ObjectAnimator.ofFloat(targetView, "alpha", 0.0f, 1);
            }
            if(showOrHide.equalsIgnoreCase("隐藏")){
                animator  = ObjectAnimator.ofFloat(targetView, "alpha", 1, 0);
            }
            setAnim();
        }
    }

    private void setAnim(){
        // With no slideView nothing is started and pauseThread is never reached.
        if(slideView == null){return;}
        animator.setDuration(animTime);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                if(!TextUtils.isEmpty(showOrHide) && showOrHide.equalsIgnoreCase("显示")){
                    slideView.post(new Runnable() {
                        @Override
                        public void run() {
                            slideView.showTargetView(targetView);
                        }
                    });
                }
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                if(!TextUtils.isEmpty(showOrHide) && showOrHide.equalsIgnoreCase("隐藏")){
                    // Alpha goes back to 1 before hiding, so the hidden view keeps full opacity
                    // rather than the faded 0.
                    targetView.setAlpha(1);
                    slideView.hideTargetView(targetView);
                }
                resumeThread();
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                // A cancelled fade jumps straight to its end state, shown with alpha 1 or hidden
                // with alpha reset to 1; exceptions are swallowed so resumeThread below still
                // runs.
                try {
                    if(!TextUtils.isEmpty(showOrHide)){
                        if(showOrHide.equalsIgnoreCase("显示")) {
                            slideView.showTargetView(targetView);
                            targetView.setAlpha(1);
                        }
                        if(showOrHide.equalsIgnoreCase("隐藏")) {
                            targetView.setAlpha(1);
                            slideView.hideTargetView(targetView);
                        }
                    }
                } catch (Exception e) {
                }
                resumeThread();
            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });

        slideView.post(new Runnable() {
            @Override
            public void run() {
                if(targetView != null && slideView != null){
                    slideView.collectAllAnim(animator);
                    animator.start();
                }
            }
        });
        // The calling thread is stored just before pauseThread; the resumeThread calls in the
        // listener are its counterpart.
        currentThread = Thread.currentThread();
        pauseThread();
    }

    @Override
    public void cancel() {
        super.cancel();
        if(slideView != null){
            slideView.post(new Runnable() {
                @Override
                public void run() {
                    if(animator != null && animator.isStarted()){
                        animator.cancel();
                    }
                }
            });
        }
    }
}
