/*
 * Builds and runs a delayed entry animation for the slide view. The type and direction strings
 * choose a property name on the view and its start and end values, and an ObjectAnimator drives
 * that property. For push entries, a second integer animator scrolls the image returned by
 * getIvBg() over the same distance. Both animators are started from the view's message queue,
 * while the calling thread records itself and calls pauseThread. The end and cancel listeners
 * reset that image and call resumeThread, and cancel() stops both animators through the same
 * queue.
 */
package com.pelbelor.courseware.helper;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.text.TextUtils;
import android.view.View;

import com.pelbelor.courseware.util.SlideAnimOrientationEnum;
import com.pelbelor.courseware.util.SlideAnimTypeEnum;

public abstract class BaseBlockSlideDelayEnterAnimHelper extends BaseBlockHelper {
    /**
     *      触发动画时长
     */
    protected long durationTime;
    /**
     *      延时动画
     */
    protected long delayTime;
    /**
     *      动画方向
     */
    protected String animDirection;
    /**
     *      动画类型
     */
    protected String animTypeDesc;

    /**
     * Target for the main animator. ObjectAnimator turns the name into a setter call on slideView,
     * so custom names such as "BlindsUpOpen" work only if the view class has the matching set
     * method.
     */
    private String propertyName;
    private float startValue;
    private float endValue;
    private ObjectAnimator animator;

    /**
     * Integer scroll animation on the getIvBg() image. Only the push branches fill these; while
     * the name stays empty, no second animator is built.
     */
    private String lastPagePropertyName;
    private int lastPageStartValue;
    private int lastPageEndValue;
    private ObjectAnimator lastPageAnimator;

    /**
     * Picks a branch by comparing the type string first and then the direction string. A direction
     * that matches no branch for the chosen type, such as the default None, leaves the property
     * fields as they were.
     */
    protected void doDelayFormAnim(){
        if(slideView == null){
            return;
        }

        if(TextUtils.isEmpty(animTypeDesc)){
            //如果类型为空默认为淡化
            animTypeDesc = SlideAnimTypeEnum.Slide_Fade.getType();
        }
        if(TextUtils.isEmpty(animDirection)){
            //如果方向为空
            animDirection = SlideAnimOrientationEnum.None.getOrientation();
        }
        //=======触发动画，延时动画执行
        if(animTypeDesc.equals(SlideAnimTypeEnum.Slide_Push.getType())){
            // The view slides in from the named edge while the background scrolls by the same
            // amount. For example, with a measured height of 600 and direction Top, translationY
            // goes -600 to 0 and ScrollY goes 0 to -600. Before layout the measured sizes are 0,
            // so there is no travel.
            if(animDirection.equals(SlideAnimOrientationEnum.Top.getOrientation())){
                propertyName = "translationY";
                startValue = -slideView.getMeasuredHeight();
                endValue = 0;
                lastPagePropertyName = "ScrollY";
                lastPageStartValue = 0;
                lastPageEndValue = -slideView.getMeasuredHeight();
            }
            if(animDirection.equals(SlideAnimOrientationEnum.Bottom.getOrientation())){
                propertyName = "translationY";
                startValue = slideView.getMeasuredHeight();
                endValue = 0;
                lastPagePropertyName = "ScrollY";
                lastPageStartValue = 0;
                lastPageEndValue = slideView.getMeasuredHeight();
            }
            if(animDirection.equals(SlideAnimOrientationEnum.Left.getOrientation())){
                propertyName = "translationX";
                startValue = -slideView.getMeasuredWidth();
                endValue =  0;
                lastPagePropertyName = "ScrollX";
                lastPageStartValue = 0;
                lastPageEndValue = -slideView.getMeasuredWidth();
            }
            if(animDirection.equals(SlideAnimOrientationEnum.Right.getOrientation())){
                propertyName = "translationX";
                startValue = slideView.getMeasuredWidth();
                endValue =  0;
                lastPagePropertyName = "ScrollX";
                lastPageStartValue = 0;
                lastPageEndValue = slideView.getMeasuredWidth();
            }
        }
        // Fade ignores the direction and always runs alpha from 0 to 1.
        if(animTypeDesc.equals(SlideAnimTypeEnum.Slide_Fade.getType())){
            propertyName = "alpha";
            startValue = 0f;
            endValue = 1f;
        }
        // Wipe runs a size value between 0 and the full measured height or width. Top and Left
        // grow from 0, while Bottom and Right shrink to 0.
        if(animTypeDesc.equals(SlideAnimTypeEnum.Slide_Wipe.getType())){
            if(animDirection.equals(SlideAnimOrientationEnum.Top.getOrientation())){
                propertyName = "UpInNeedAddBottom";
                startValue = 0;
                endValue = slideView.getMeasuredHeight();
            }
            if(animDirection.equals(SlideAnimOrientationEnum.Bottom.getOrientation())){
                propertyName = "BottomInNeedReduceTop";
                startValue = slideView.getMeasuredHeight();
                endValue = 0;
            }
            if(animDirection.equals(SlideAnimOrientationEnum.Left.getOrientation())){
                propertyName = "LeftInNeedAddRight";
                startValue = 0;
                endValue = slideView.getMeasuredWidth();
            }
            if(animDirection.equals(SlideAnimOrientationEnum.Right.getOrientation())){
                propertyName = "RightInNeedReduceLeft";
                startValue = slideView.getMeasuredWidth();
                endValue = 0;
            }
        }
        // Blinds stop at one sixth of a side. For example, a height of 600 gives an end value of
        // 100 for Horizontal, and Vertical uses the width instead.
        if(animTypeDesc.equals(SlideAnimTypeEnum.Slide_Blinds.getType())){
            if(animDirection.equals(SlideAnimOrientationEnum.Horizontal.getOrientation())){
                propertyName = "BlindsUpOpen";
                startValue = 0f;
                endValue = slideView.getMeasuredHeight()/6f;
            }
            if(animDirection.equals(SlideAnimOrientationEnum.Vertical.getOrientation())){
                propertyName = "BlindsLeftOpen";
                startValue = 0;
                endValue =  slideView.getMeasuredWidth()/6f;
            }
        }
        // Sector ignores the view size and runs a 0 to 1 fraction in either rotation.
        if(animTypeDesc.equals(SlideAnimTypeEnum.Sector.getType())){
            if(animDirection.equals(SlideAnimOrientationEnum.Clockwise.getOrientation())){
                propertyName = "SectorClockwiseOpen";
                startValue = 0f;
                endValue =  1f;
            }
            if(animDirection.equals(SlideAnimOrientationEnum.CounterClockwise.getOrientation())){
                propertyName = "SectorCounterClockwiseOpen";
                startValue = 0f;
                endValue =  1f;
            }
        }
        // The Out directions stop at half a side (a width of 800 gives 400), while the In
        // directions run a 0 to 1 fraction.
        if(animTypeDesc.equals(SlideAnimTypeEnum.Slide_Split.getType())){
            if(animDirection.equals(SlideAnimOrientationEnum.VerticalOut.getOrientation())){
                propertyName = "LeftRightSplitOpen";
                startValue = 0;
                endValue = slideView.getMeasuredWidth()/2f;
            }
            if(animDirection.equals(SlideAnimOrientationEnum.VerticalIn.getOrientation())){
                propertyName = "LeftRightSplitCenterOpen";
                startValue = 0f;
                endValue =  1f;
            }
            if(animDirection.equals(SlideAnimOrientationEnum.HorizontalOut.getOrientation())){
                propertyName = "TopBottomSplitOpen";
                startValue = 0f;
                endValue =  slideView.getMeasuredHeight()/2f;
            }
            if(animDirection.equals(SlideAnimOrientationEnum.HorizontalIn.getOrientation())){
                propertyName = "TopBottomSplitCenterOpen";
                startValue = 0f;
                endValue =  1f;
            }
        }
        if(animTypeDesc.equals(SlideAnimTypeEnum.Slide_Comb.getType())){
            if(animDirection.equals(SlideAnimOrientationEnum.Horizontal.getOrientation())){
                propertyName = "CombHorizontalOpen";
                startValue = 0f;
                endValue = 1f;
            }
            if(animDirection.equals(SlideAnimOrientationEnum.Vertical.getOrientation())){
                propertyName = "CombVerticalOpen";
                startValue = 0f;
                endValue =  1f;
            }
        }

        // Uses ofInt because the scroll setters take ints. The duration and delay match the main
        // animator, so both move in step.
        if(!TextUtils.isEmpty(lastPagePropertyName)){
            lastPageAnimator = ObjectAnimator.ofInt(slideView.getIvBg(),lastPagePropertyName,lastPageStartValue,lastPageEndValue);
            lastPageAnimator.setDuration(durationTime);
            lastPageAnimator.setStartDelay(delayTime);
        }

        animator = ObjectAnimator.ofFloat(slideView,propertyName,startValue,endValue);
        animator.setDuration(durationTime);
        animator.setStartDelay(delayTime);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                try{
                    // Visibility is set here, once the start delay has passed and the animation
                    // really begins.
                    slideView.setVisibility(View.VISIBLE);
                }catch (Exception e){

                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                try{
                    // Stops the background scroll, puts its offset back to 0 and clears its
                    // bitmap, so a later push starts from an unscrolled, empty image.
                    if(lastPageAnimator != null){
                        lastPageAnimator.cancel();
                    }
                    slideView.getIvBg().setScrollX(0);
                    slideView.getIvBg().setScrollY(0);
                    slideView.getIvBg().setImageBitmap(null);
                }catch (Exception e){
                    e.printStackTrace();
                }
                // Pairs with the pauseThread call at the end of doDelayFormAnim.
                resumeThread();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                try{
                    if(slideView != null){
                        if(lastPageAnimator != null){
                            lastPageAnimator.cancel();
                        }
                        slideView.getIvBg().setScrollX(0);
                        slideView.getIvBg().setScrollY(0);
                        slideView.getIvBg().setImageBitmap(null);
                        // On cancel the view jumps to its end state: push clears both
                        // translations, fade sets full alpha, and every other type is handed to
                        // slideView.cancelAnim().
                        if(animTypeDesc.equals(SlideAnimTypeEnum.Slide_Push.getType())){
                            slideView.setTranslationX(0);
                            slideView.setTranslationY(0);
                        }else
                        if(animTypeDesc.equals(SlideAnimTypeEnum.Slide_Fade.getType())){
                            slideView.setAlpha(1f);
                        }else{
                            slideView.cancelAnim();
                        }
                    }
                }catch (Exception e){

                }
                resumeThread();
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        // Starting is posted so it happens on the view's thread. collectAllAnim hands each
        // animator to the view before it starts.
        slideView.post(new Runnable() {
            @Override
            public void run() {
                if(slideView != null){
                    slideView.collectAllAnim(animator);
                    animator.start();
                    if(lastPageAnimator != null){
                        slideView.collectAllAnim(lastPageAnimator);
                        lastPageAnimator.start();
                    }
                }
            }
        });
        // The current thread is recorded before pausing. The start has already been posted, so the
        // listener's resumeThread can arrive after this call.
        currentThread = Thread.currentThread();
        pauseThread();
    }

    @Override
    public void cancel() {
        // The animator cancels are posted to the view's thread, where the animators run. The
        // isStarted checks skip animators that have not started or have already finished.
        super.cancel();
        if(slideView != null){
            slideView.post(new Runnable() {
                @Override
                public void run() {
                    if(animator != null && animator.isStarted()){
                        animator.cancel();
                    }
                    if(lastPageAnimator != null && lastPageAnimator.isStarted()){
                        lastPageAnimator.cancel();
                    }
                }
            });
        }
    }
}
