/*
 * Plays a delayed exit animation on one slide component and blocks the calling thread until the
 * animation ends or is canceled. doDelayFormAnim expects targetView, slideView, the timings and
 * the type and direction strings to be set. It turns them into one ObjectAnimator property and
 * value range, posts the start to slideView, then pauses through basePPTThread. The listener hides
 * the component and resumes the thread; on cancel it also restores the translation, alpha or clip
 * state saved before the animation. cancel() stops the animator from slideView's thread.
 */
package com.pelbelor.courseware.helper;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.pelbelor.courseware.BasePPTClipLayout;
import com.pelbelor.courseware.BasePPTFrameLayout;
import com.pelbelor.courseware.PPTGroupView;
import com.pelbelor.courseware.util.AnimOrientationEnum;
import com.pelbelor.courseware.util.AnimTypeEnum;

public abstract class BaseBlockDelayLeaveAnimHelper extends BaseBlockHelper {

    /**
     * Runs the base cancel, then stops the animator on slideView's thread, where it was started.
     * isStarted is already true while the start delay is counting down, so an exit that has not
     * begun moving is stopped too. Stopping fires onAnimationCancel, which restores the component
     * and resumes the paused thread.
     */
    @Override
    public void cancel() {
        super.cancel();
        if(slideView == null) {
            return;
        }

        slideView.post(new Runnable() {
            @Override
            public void run() {
                if(animator != null && animator.isStarted()) {
                    animator.cancel();
                }

            }
        });
    }

    /**
     * Start delay and duration given to the animator, in milliseconds.
     */
    protected long delayTime;
    protected long durationTime;

    /**
     * The component to animate; its parent is read in doDelayFormAnim to turn group-relative
     * coordinates into slide coordinates.
     */
    protected View targetView;
    private ViewGroup targetViewParent;

    /**
     * Compared against AnimTypeEnum and AnimOrientationEnum strings; empty values default to Fade
     * and None, and Fly with None becomes Bottom.
     */
    protected String animTypeDesc, animDirection;
    private ObjectAnimator animator;

    /**
     * Property and range the animator actually runs; they may be replaced by the wipe values
     * below.
     */
    private float startValue, endValue;
    private String propertyName;

    /**
     * State before the animation, put back if it is canceled.
     */
    private float initTransX, initTransY;

    /**
     * Alternate property and range used only for clip or frame layouts with a clipping type;
     * ObjectAnimator finds the matching setter on the view by reflection.
     */
    private float wipeStartValue, wipeEndValue;
    private String wipePropertyName;

    private float initAlpha;

    /**
     * Builds the exit animation, starts it and blocks the current thread; returns at once, without
     * pausing, when targetView or slideView is null.
     */
    protected void doDelayFormAnim() {
        if(targetView == null || slideView == null) {
            return;
        }
        // Slide-relative position of the component, used below to work out how far it must travel
        // to leave the slide.
        int[] targetPos = new int[2];
        targetViewParent = (ViewGroup) targetView.getParent();
        // For example, a view at x=20 inside a group at x=300 gives 320; the results are cut to
        // whole pixels.
        if(targetViewParent instanceof PPTGroupView) {
            targetPos[0] = (int) (targetView.getX() + targetViewParent.getX());//组内的view移除后其坐标需要加上其父view的坐标
            targetPos[1] = (int) (targetView.getY() + targetViewParent.getY());
        } else {
            targetPos[0] = (int) targetView.getX();
            targetPos[1] = (int) targetView.getY();
        }
        if(TextUtils.isEmpty(animTypeDesc)) {
            animTypeDesc = AnimTypeEnum.Fade.getType();
        }
        if(TextUtils.isEmpty(animDirection)) {
            animDirection = AnimOrientationEnum.None.getOrientation();
        }

        // Fly moves translationX or translationY from its current value by exactly the distance
        // that takes the view past a slide edge.
        if(animTypeDesc.equals(AnimTypeEnum.Fly.getType())) {
            //组件飞离：设置初始xy坐标值
            initTransX = targetView.getTranslationX();
            initTransY = targetView.getTranslationY();
            // Fly with no direction leaves to the bottom.
            if(animDirection.equals(AnimOrientationEnum.None.getOrientation())) {
                animDirection = AnimOrientationEnum.Bottom.getOrientation();
            }
            //从上面飞离
            if(animDirection.equals(AnimOrientationEnum.Top.getOrientation())) {
                propertyName = "translationY";
                // Example: y=100, height 50, translationY 0 gives endValue -150, moving the top to
                // -50 and the bottom to 0.
                startValue = initTransY;
                //目标逻辑：组件刚好在屏幕上方完全不可见，即view的bottom坐标值加上相对位移y后等于0
                endValue = startValue - (targetPos[1] + targetView.getMeasuredHeight());
            }
            //从下面飞离
            if(animDirection.equals(AnimOrientationEnum.Bottom.getOrientation())) {
                propertyName = "translationY";
                // Example: slide height 800, y=100, translationY 0 gives endValue 700, so the top
                // lands on 800.
                startValue = initTransY;
                //目标逻辑：组件刚好在屏幕下方完全不可见，即view的top坐标值加上相对位移y后等于屏幕高度
                endValue = startValue + (slideView.getMeasuredHeight() - targetPos[1]);
            }
            //从左边飞离
            if(animDirection.equals(AnimOrientationEnum.Left.getOrientation())) {
                propertyName = "translationX";
                // Example: x=40, width 200, translationX 0 gives endValue -240, so the right edge
                // ends at 0.
                startValue = initTransX;
                //目标逻辑：组件刚好在屏幕左方完全不可见，即view的right坐标值加上相对位移x后等于0
                endValue = startValue - (targetPos[0] + targetView.getMeasuredWidth());
            }
            //从右边飞离
            if(animDirection.equals(AnimOrientationEnum.Right.getOrientation())) {
                propertyName = "translationX";
                startValue = initTransX;
                //目标逻辑：组件刚好在屏幕右方完全不可见，即view的left坐标值加上相对位移x后等于屏幕宽度
                endValue = startValue + (slideView.getMeasuredWidth() - targetPos[0]);
            }
        }

        // Each clipping type fills two ranges: alpha from 1 to 0 for plain views, and a named clip
        // property for the custom layouts, chosen after these blocks.
        if(animTypeDesc.equals(AnimTypeEnum.Wipe.getType())) {
            initAlpha = targetView.getAlpha();
            //从上面擦除
            if(animDirection.equals(AnimOrientationEnum.Top.getOrientation())) {
                propertyName = "alpha";
                startValue = 1f;
                endValue = 0f;

                wipePropertyName = "UpOutNeedAddTop";
                wipeStartValue = 0;
                // Top wipe runs from 0 to the full height; bottom runs the other way, from height
                // to 0.
                wipeEndValue = targetView.getMeasuredHeight();
            }
            //从下面擦除
            if(animDirection.equals(AnimOrientationEnum.Bottom.getOrientation())) {
                propertyName = "alpha";
                startValue = 1f;
                endValue = 0f;

                wipePropertyName = "BottomOutNeedReduceBottom";
                wipeStartValue = targetView.getMeasuredHeight();
                wipeEndValue = 0;
            }
            //从左边擦除
            if(animDirection.equals(AnimOrientationEnum.Left.getOrientation())) {
                propertyName = "alpha";
                startValue = 1f;
                endValue = 0f;

                wipePropertyName = "LeftOutNeedAddLeft";
                wipeStartValue = 0;
                wipeEndValue = targetView.getMeasuredWidth();
            }
            //从右边擦除
            if(animDirection.equals(AnimOrientationEnum.Right.getOrientation())) {
                propertyName = "alpha";
                startValue = 1f;
                endValue = 0f;

                wipePropertyName = "RightOutNeedReduceRight";
                wipeStartValue = targetView.getMeasuredWidth();
                wipeEndValue = 0;
            }
        }

        // Fade, also used when no type is given, animates alpha from 1 to 0 whatever the current
        // alpha; initAlpha keeps the original for a cancel.
        if(animTypeDesc.equals(AnimTypeEnum.Fade.getType())) {
            initAlpha = targetView.getAlpha();
            propertyName = "alpha";
            startValue = 1f;
            endValue = 0f;
        }

        if(animTypeDesc.equals(AnimTypeEnum.Split.getType())) {
            initAlpha = targetView.getAlpha();
            //左右分裂
            if(animDirection.equals(AnimOrientationEnum.VerticalIn.getOrientation())) {
                propertyName = "alpha";
                startValue = 1f;
                endValue = 0f;

                wipePropertyName = "LeftRightSplitClose";
                wipeStartValue = 0;
                // Split runs to half the measured size; width 200 gives 0 to 100.
                wipeEndValue = targetView.getMeasuredWidth() / 2f;
            }
            //中间到左右分裂
            if(animDirection.equals(AnimOrientationEnum.VerticalOut.getOrientation())) {
                propertyName = "alpha";
                startValue = 1f;
                endValue = 0f;

                wipePropertyName = "MiddleToLeftRightSplitClose";
                wipeStartValue = 0;
                wipeEndValue = targetView.getMeasuredWidth() / 2f;
            }
            //上下分裂
            if(animDirection.equals(AnimOrientationEnum.HorizontalIn.getOrientation())) {
                propertyName = "alpha";
                startValue = 1f;
                endValue = 0f;

                wipePropertyName = "TopBottomSplitClose";
                wipeStartValue = 0;
                wipeEndValue = targetView.getMeasuredHeight() / 2f;
            }
            //中间到上下分裂
            if(animDirection.equals(AnimOrientationEnum.HorizontalOut.getOrientation())) {
                propertyName = "alpha";
                startValue = 1f;
                endValue = 0f;

                wipePropertyName = "MiddleToTopBottomSplitClose";
                wipeStartValue = 0;
                wipeEndValue = targetView.getMeasuredHeight() / 2f;
            }
        }

        if(animTypeDesc.equals(AnimTypeEnum.Blinds.getType())) {
            initAlpha = targetView.getAlpha();
            //百叶窗水平方向
            if(animDirection.equals(AnimOrientationEnum.Horizontal.getOrientation())) {
                propertyName = "alpha";
                startValue = 1f;
                endValue = 0f;

                wipePropertyName = "BlindsUpClose";
                // Blinds start from one sixth of the size and go to 0; height 120 gives 20 down to
                // 0.
                wipeStartValue = (float)targetView.getMeasuredHeight() / 6;
                wipeEndValue = 0;
            }
            //百叶窗垂直方向
            if(animDirection.equals(AnimOrientationEnum.Vertical.getOrientation())) {
                propertyName = "alpha";
                startValue = 1f;
                endValue = 0f;

                wipePropertyName = "BlindsLeftClose";
                wipeStartValue = (float)targetView.getMeasuredWidth() / 6;
                wipeEndValue = 0;
            }
        }

        if(animTypeDesc.equals(AnimTypeEnum.Diamond.getType())) {
            initAlpha = targetView.getAlpha();
            //中心收进
            if(animDirection.equals(AnimOrientationEnum.In.getOrientation())) {
                propertyName = "alpha";
                startValue = 1f;
                endValue = 0f;

                wipePropertyName = "DiamondInnerClose";
                // Diamond and Sector run from 0 to 1 rather than over a pixel extent.
                wipeStartValue = 0;
                wipeEndValue = 1;
            }
            //角落收进
            if(animDirection.equals(AnimOrientationEnum.Out.getOrientation())) {
                propertyName = "alpha";
                startValue = 1f;
                endValue = 0f;

                wipePropertyName = "DiamondOuterClose";
                wipeStartValue = 0;
                wipeEndValue = 1;
            }
        }

        if(animTypeDesc.equals(AnimTypeEnum.Sector.getType())) {
            initAlpha = targetView.getAlpha();
            //顺时针关闭
            if(animDirection.equals(AnimOrientationEnum.Clockwise.getOrientation())) {
                propertyName = "alpha";
                startValue = 1f;
                endValue = 0f;

                wipePropertyName = "SectorClockwiseClose";
                wipeStartValue = 0;
                wipeEndValue = 1;
            }
            //逆时针关闭
            if(animDirection.equals(AnimOrientationEnum.CounterClockwise.getOrientation())) {
                propertyName = "alpha";
                startValue = 1f;
                endValue = 0f;

                wipePropertyName = "SectorCounterClockwiseClose";
                wipeStartValue = 0;
                wipeEndValue = 1;
            }
        }

        //切换属性参数值
        if((targetView instanceof BasePPTClipLayout || targetView instanceof BasePPTFrameLayout) && (
                 animTypeDesc.equals(AnimTypeEnum.Wipe.getType()) ||
                animTypeDesc.equals(AnimTypeEnum.Split.getType()) ||
                animTypeDesc.equals(AnimTypeEnum.Blinds.getType()) ||
                animTypeDesc.equals(AnimTypeEnum.Diamond.getType()) ||
                animTypeDesc.equals(AnimTypeEnum.Sector.getType()))
        ) {
            // Clip and frame layouts take the named clip property instead of alpha; other views
            // with these types only fade.
            propertyName = wipePropertyName;
            startValue = wipeStartValue;
            endValue = wipeEndValue;
        }

        // Built on the calling thread, but started on slideView's thread below.
        animator = ObjectAnimator.ofFloat(targetView, propertyName, startValue, endValue);
        animator.setDuration(durationTime);//处理时间
        animator.setStartDelay(delayTime);//延迟时间
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // A finished exit leaves the component hidden on the slide, then lets the paused
                // thread continue.
                slideView.hideTargetView(targetView);
                resumeThread();
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                // Hides the component, then returns it to its look before the animation; any
                // exception while restoring is swallowed, so resumeThread below is still reached.
                try {
                    slideView.hideTargetView(targetView);
                    if(animTypeDesc.equals(AnimTypeEnum.Fly.getType())) {
                        targetView.setTranslationX(initTransX);
                        targetView.setTranslationY(initTransY);
                    } else if(animTypeDesc.equals(AnimTypeEnum.Fade.getType())) {
                        targetView.setAlpha(initAlpha);
                    } else if((targetView instanceof BasePPTClipLayout || targetView instanceof BasePPTFrameLayout) && (
                            animTypeDesc.equals(AnimTypeEnum.Wipe.getType()) ||
                                    animTypeDesc.equals(AnimTypeEnum.Split.getType()) ||
                                    animTypeDesc.equals(AnimTypeEnum.Blinds.getType()) ||
                                    animTypeDesc.equals(AnimTypeEnum.Diamond.getType()) ||
                                    animTypeDesc.equals(AnimTypeEnum.Sector.getType()))
                    ) {
                        if(targetView instanceof BasePPTClipLayout) {
                            ((BasePPTClipLayout) targetView).cancelAnim();
                        }
                        if(targetView instanceof BasePPTFrameLayout) {
                            ((BasePPTFrameLayout) targetView).cancelAnim();
                        }
                    } else {
                        // Other types restore the saved alpha, using 1 when it was 0 or less.
                        if(initAlpha > 0) {
                            targetView.setAlpha(initAlpha);
                        } else {
                            targetView.setAlpha(1f);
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
        // The start is posted to slideView's thread; the null check is repeated because these
        // fields may change before the runnable runs.
        slideView.post(new Runnable() {
            @Override
            public void run() {
                if(targetView == null || slideView == null) {
                    return;
                }
                slideView.collectAllAnim(animator);
                animator.start();
            }
        });

        // Pausing must come after the post, because pauseThread blocks this thread until a
        // listener callback calls resumeThread.
        currentThread = Thread.currentThread();
        pauseThread();


    }
}
