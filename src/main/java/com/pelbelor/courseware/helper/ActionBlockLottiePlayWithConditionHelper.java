/*
 * Plays a Lottie animation on a chosen view, with a speed and a loop mode taken from Choose
 * components. The components are told apart by list size: more than two options give the speed,
 * and exactly two give the loop mode. After posting playLottie, execute calls pauseThread only
 * when the loop mode is "不循环" (no loop). The listener's end or cancel callback then calls
 * resumeThread under that same condition. cancel stops the view kept in lottieView.
 */
package com.pelbelor.courseware.helper;

import android.animation.Animator;
import android.text.TextUtils;
import android.view.View;

import com.pelbelor.courseware.PPTLottieView;
import com.pelbelor.courseware.entity.Presentation;

/**
 * Function : PPT 带条件的Lottie 播放动画
 */

public class ActionBlockLottiePlayWithConditionHelper extends BaseBlockHelper {

    private String speed;
    private String loop;
    private String targetId;
    private String targetName;
    /**
     * Kept in a field so that cancel can stop the animation this helper started.
     */
    private PPTLottieView lottieView;

    @Override
    public void execute() {
        super.execute();

        if (slideView == null || componentsBeans == null || componentsBeans.isEmpty()) {
            return;
        }

        for (int i = 0; i < componentsBeans.size(); i++) {
            Presentation.Slide.BlocksGroup.BlockBean.ComponentsBean bean = componentsBeans.get(i);
            if (bean == null || TextUtils.isEmpty(bean.Type)) {
                continue;
            }

            if (bean.Type.equals("Choose") && bean.ChooseList != null) {
                int index = bean.ChooseIndex;
                // A Choose with three or more options sets speed, one with two sets loop, and one
                // with a single option sets neither.
                if (bean.ChooseList.size() > 2) {
                    speed = bean.ChooseList.get(index);
                }else if(bean.ChooseList.size() == 2){
                    loop = bean.ChooseList.get(index);
                }
            }

            if (bean.Type.equals("ShapeChoose")) {
                targetId = bean.TargetId;
                targetName = bean.TargetName;
            }
        }

        View targetView = getTargetView(targetId, targetName);
        if (!(targetView instanceof PPTLottieView)) {
            return;
        }
        lottieView = ((PPTLottieView) targetView);

        if (slideView != null) {
            slideView.post(new Runnable() {
                @Override
                public void run() {
                    lottieView.playLottie(speed, loop, new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animator) {
                        }

                        @Override
                        public void onAnimationEnd(Animator animator) {
                            // Resumes only in the no-loop mode, which pairs with the pauseThread
                            // call at the end of execute.
                            if(!TextUtils.isEmpty(loop) && loop.equalsIgnoreCase("不循环")){
                                resumeThread();
                            }
                        }

                        @Override
                        public void onAnimationCancel(Animator animator) {
                            // A cancelled animation releases the pause too, so it does not depend
                            // on the animation reaching its end.
                            if(!TextUtils.isEmpty(loop) && loop.equalsIgnoreCase("不循环")){
                                resumeThread();
                            }
                        }

                        @Override
                        public void onAnimationRepeat(Animator animator) {

                        }
                    });
                }
            });
        }

        // The pause comes after the post, so playback is already queued before this call. When
        // loop is empty or any other value, execute returns at once.
        if(!TextUtils.isEmpty(loop) && loop.equalsIgnoreCase("不循环")){
            pauseThread();
        }
    }

    @Override
    public void cancel() {
        super.cancel();
        // The stop call runs directly here and is not posted to the slide view.
        if(lottieView != null){
            lottieView.stopLottie();
        }
    }
}
