/*
 * Fades a list of target views in or out together, choosing the direction by comparing showOrHide,
 * case-insensitively, with two fixed strings. doAfewTimeAnim builds one alpha ObjectAnimator per
 * view into animatorList, and setAnim wraps them in an AnimatorSet that plays them together with
 * one duration, queues its start through slideView.post, then records the calling thread and calls
 * pauseThread. The set's listener passes every view to slideView.showTargetView when a fade-in
 * starts or to hideTargetView when a fade-out ends, and each end or cancel calls resumeThread.
 * cancel queues animatorSet.cancel, which lands in onAnimationCancel.
 */
package com.pelbelor.courseware.helper;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.text.TextUtils;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseAnimShowOrHideMultiByAfewHelper extends BaseBlockHelper {

    protected  String showOrHide;
    protected long animTime;
    protected List<View> targetViews;
    protected List<Animator> animatorList;

    private AnimatorSet animatorSet;

    protected void doAfewTimeAnim() {
        if(targetViews == null || targetViews.isEmpty()){return;}
        if(!TextUtils.isEmpty(showOrHide)){
            // A fresh list on each run keeps animators from an earlier call out of the new set.
            animatorList = new ArrayList<>();
            for(int i = 0; i < targetViews.size(); i ++){
                View view = targetViews.get(i);
                // For example three views with the fade-in string give three 0-to-1 animators; a
                // string matching neither value adds none.
                if(showOrHide.equalsIgnoreCase("显示多个")){
                    view.setAlpha(0);
                    ObjectAnimator objectAnimator  = ObjectAnimator.ofFloat(view, "alpha", 0.0f, 1);
                    animatorList.add(objectAnimator);
                }
                if(showOrHide.equalsIgnoreCase("隐藏多个")){
                    ObjectAnimator objectAnimator  = ObjectAnimator.ofFloat(view, "alpha", 1, 0);
                    animatorList.add(objectAnimator);
                }
            }
            setAnim();
        }
    }

    private void setAnim(){
        if(slideView == null){return;}
        animatorSet = new AnimatorSet();
        animatorSet.playTogether(animatorList);
        // AnimatorSet.setDuration applies animTime to every child, so all views fade in step
        // whatever each animator's own duration was.
        animatorSet.setDuration(animTime);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                if(!TextUtils.isEmpty(showOrHide) && showOrHide.equalsIgnoreCase("显示多个")){
                    slideView.post(new Runnable() {
                        @Override
                        public void run() {
                            // The show loop is posted, so the views reach showTargetView through
                            // slideView.post rather than inside the start callback.
                            for(int i = 0; i < targetViews.size(); i ++){
                                slideView.showTargetView(targetViews.get(i));
                            }
                        }
                    });
                }
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                if(!TextUtils.isEmpty(showOrHide) && showOrHide.equalsIgnoreCase("隐藏多个")){
                    for(int i = 0; i < targetViews.size(); i ++){
                        View view = targetViews.get(i);
                        slideView.hideTargetView(view);
                        view.setAlpha(1);
                    }
                }
                resumeThread();
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                // A cancelled fade jumps to its end state for every view; exceptions are swallowed
                // so resumeThread below still runs.
                try {
                    if(!TextUtils.isEmpty(showOrHide)) {
                        if(showOrHide.equalsIgnoreCase("显示多个")){
                            for(int i = 0; i < targetViews.size(); i ++){
                                View view = targetViews.get(i);
                                slideView.showTargetView(view);
                                view.setAlpha(1);
                            }
                        }
                        if(showOrHide.equalsIgnoreCase("隐藏多个")){
                            for(int i = 0; i < targetViews.size(); i ++){
                                slideView.hideTargetView(targetViews.get(i));
                            }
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
                // Fields are checked again because the runnable runs later and they may have
                // changed after posting.
                if(targetViews != null && !targetViews.isEmpty() && slideView != null){
                    slideView.collectAllAnim(animatorSet);
                    animatorSet.start();
                }
            }
        });
        // The calling thread is stored before pauseThread, matching the resumeThread calls in the
        // listener.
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
                    if(animatorSet != null && animatorSet.isStarted()){
                        animatorSet.cancel();
                    }
                }
            });
        }
    }
}
