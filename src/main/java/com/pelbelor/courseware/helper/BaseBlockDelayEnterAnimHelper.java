/*
 * Builds and runs one delayed entrance animation for targetView inside slideView, from an
 * animation type and direction given as strings. doDelayFormAnim turns the type and direction into
 * an ObjectAnimator property name and start and end values, then posts the start to slideView and
 * calls pauseThread. The listener calls resumeThread when the animation ends or is cancelled, and
 * on cancel it first restores the view. cancel() posts animator.cancel() to slideView, which
 * reaches the same listener path.
 */
package com.pelbelor.courseware.helper;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.text.TextUtils;
import android.view.View;

import com.pelbelor.courseware.BasePPTClipLayout;
import com.pelbelor.courseware.BasePPTFrameLayout;
import com.pelbelor.courseware.util.AnimOrientationEnum;
import com.pelbelor.courseware.util.AnimTypeEnum;

public abstract class BaseBlockDelayEnterAnimHelper extends BaseBlockHelper {

    /**
     * Kept in a field so that cancel(), which runs later, can reach the animator built by the last
     * doDelayFormAnim call.
     */
    private ObjectAnimator animator;

   /**
    * The init values are saved before animating so onAnimationCancel can put the view back. The
    * wipe values are only used when targetView is one of the clip layouts.
    */
   private float startValue, endValue, initTransY, initTransX, initAlpha, wipeStartValue, wipeEndValue;

    private String propertyName, wipePropertyName;

    protected View targetView;

    protected String animTypeDesc;

    protected String animDirection;

    protected long delayTime;

    protected long durationTime;

    /**
     * Reads the window location and measured size, so targetView and slideView must already be
     * laid out, or the offsets come out as zero. Returns at once if either view is null, without
     * pausing.
     */
    protected void doDelayFormAnim() {
        if (targetView == null || slideView == null) {
            return;
        }
        int[] outLocation = new int[2];
        targetView.getLocationInWindow(outLocation);//获取在窗口内的坐标
        // An empty or null type falls back to Fade, and an empty or null direction falls back to
        // None, so the equals calls below never run on null.
        if (TextUtils.isEmpty(animTypeDesc)) {
            animTypeDesc = AnimTypeEnum.Fade.getType();
        }
        if (TextUtils.isEmpty(animDirection)) {
            animDirection = AnimOrientationEnum.None.getOrientation();
        }
        if (animTypeDesc.equals(AnimTypeEnum.Fly.getType())) {
            initTransX = targetView.getTranslationX();
            initTransY = targetView.getTranslationY();
            // Fly with no direction enters from the bottom.
            if (animDirection.equals(AnimOrientationEnum.None.getOrientation())) {
                animDirection = AnimOrientationEnum.Bottom.getOrientation();
            }
            // Top starts the view above the window top by its own height. Example: window y of 300
            // and height 100 give a startValue of -400.
            if (animDirection.equals(AnimOrientationEnum.Top.getOrientation())) {

                propertyName = "translationY";
                startValue = -(outLocation[1] + targetView.getMeasuredHeight());
                endValue = 0;
            }
            // Bottom shifts the view down by the slide height minus its window y. Example: a slide
            // height of 1080 and a window y of 300 give 780.
            if (animDirection.equals(AnimOrientationEnum.Bottom.getOrientation())) {
                propertyName = "translationY";
                startValue = slideView.getMeasuredHeight() - outLocation[1];
                endValue = 0;
            }
            // Left and Right mirror Top and Bottom on the x axis, using the window x and the
            // widths.
            if (animDirection.equals(AnimOrientationEnum.Left.getOrientation())) {
                propertyName = "translationX";
                startValue = -(outLocation[0] + targetView.getMeasuredWidth());
                endValue = 0;
            }
            if (animDirection.equals(AnimOrientationEnum.Right.getOrientation())) {
                propertyName = "translationX";
                startValue = slideView.getMeasuredWidth() - outLocation[0];
                endValue = 0;
            }
        }
        // Each Wipe branch sets two animations: a plain alpha fade from 0 to 1 as the default, and
        // a clip property with a 0-to-size range. The clip property is only used if the view is a
        // clip layout.
        if (animTypeDesc.equals(AnimTypeEnum.Wipe.getType())) {
            if (animDirection.equals(AnimOrientationEnum.Top.getOrientation())) {
                propertyName = "alpha";
                startValue = 0;
                endValue = 1;
                wipePropertyName = "UpInNeedAddBottom";
                wipeStartValue = 0;
                wipeEndValue = targetView.getMeasuredHeight();
            }
            if (animDirection.equals(AnimOrientationEnum.Bottom.getOrientation())) {
                propertyName = "alpha";
                startValue = 0;
                endValue = 1;
                wipePropertyName = "BottomInNeedReduceTop";
                wipeStartValue = targetView.getMeasuredHeight();
                wipeEndValue = 0;
            }
            if (animDirection.equals(AnimOrientationEnum.Left.getOrientation())) {
                propertyName = "alpha";
                startValue = 0;
                endValue = 1;
                wipePropertyName = "LeftInNeedAddRight";
                wipeStartValue = 0;
                wipeEndValue = targetView.getMeasuredWidth();
            }
            if (animDirection.equals(AnimOrientationEnum.Right.getOrientation())) {
                propertyName = "alpha";
                startValue = 0;
                endValue = 1;
                wipePropertyName = "RightInNeedReduceLeft";
                wipeStartValue = targetView.getMeasuredWidth();
                wipeEndValue = 0;
            }
        }
        // Fade ignores the direction and records the current alpha for restoring on cancel.
        if (animTypeDesc.equals(AnimTypeEnum.Fade.getType())) {
            initAlpha = targetView.getAlpha();
            propertyName = "alpha";
            startValue = 0;
            endValue = 1;
        }
        // Split clips only to half the size, because it opens from or toward the middle. Example:
        // a width of 400 gives a wipeEndValue of 200.
        if (animTypeDesc.equals(AnimTypeEnum.Split.getType())) {
            initAlpha = targetView.getAlpha();
            if (animDirection.equals(AnimOrientationEnum.VerticalOut.getOrientation())) {
                propertyName = "alpha";
                startValue = 0;
                endValue = 1;
                wipePropertyName = "LeftRightSplitOpen";
                wipeStartValue = 0;
                wipeEndValue = targetView.getMeasuredWidth() / 2f;
            }
            if (animDirection.equals(AnimOrientationEnum.VerticalIn.getOrientation())) {
                propertyName = "alpha";
                startValue = 0;
                endValue = 1;
                wipePropertyName = "LeftRightToMiddleSplitOpen";
                wipeStartValue = 0;
                wipeEndValue = targetView.getMeasuredWidth() / 2f;
            }
            if (animDirection.equals(AnimOrientationEnum.HorizontalOut.getOrientation())) {
                propertyName = "alpha";
                startValue = 0;
                endValue = 1;
                wipePropertyName = "TopBottomSplitOpen";
                wipeStartValue = 0;
                wipeEndValue = targetView.getMeasuredHeight() / 2f;
            }
            if (animDirection.equals(AnimOrientationEnum.HorizontalIn.getOrientation())) {
                propertyName = "alpha";
                startValue = 0;
                endValue = 1;
                wipePropertyName = "TopBottomToMiddleSplitOpen";
                wipeStartValue = 0;
                wipeEndValue = targetView.getMeasuredHeight() / 2f;
            }
        }
        // Blinds uses one sixth of the height or width as its range. Example: a height of 600
        // gives 100.
        if (animTypeDesc.equals(AnimTypeEnum.Blinds.getType())) {
            initAlpha = targetView.getAlpha();
            if (animDirection.equals(AnimOrientationEnum.Horizontal.getOrientation())) {
                propertyName = "alpha";
                startValue = 0;
                endValue = 1;
                wipePropertyName = "BlindsUpOpen";
                wipeStartValue = 0;
                wipeEndValue = targetView.getMeasuredHeight() / 6f;
            }
            if (animDirection.equals(AnimOrientationEnum.Vertical.getOrientation())) {
                propertyName = "alpha";
                startValue = 0;
                endValue = 1;
                wipePropertyName = "BlindsLeftOpen";
                wipeStartValue = 0;
                wipeEndValue = targetView.getMeasuredWidth() / 6f;
            }
        }
        // Diamond and Sector animate their clip property from 0 to 1 instead of a pixel size.
        if (animTypeDesc.equals(AnimTypeEnum.Diamond.getType())) {
            initAlpha = targetView.getAlpha();
            if (animDirection.equals(AnimOrientationEnum.In.getOrientation())) {
                propertyName = "alpha";
                startValue = 0;
                endValue = 1;
                wipePropertyName = "DiamondInnerOpen";
                wipeStartValue = 0;
                wipeEndValue = 1;
            }
            if (animDirection.equals(AnimOrientationEnum.Out.getOrientation())) {
                propertyName = "alpha";
                startValue = 0;
                endValue = 1;
                wipePropertyName = "DiamondOuterOpen";
                wipeStartValue = 0;
                wipeEndValue = 1;
            }
        }
        if (animTypeDesc.equals(AnimTypeEnum.Sector.getType())) {
            initAlpha = targetView.getAlpha();
            if (animDirection.equals(AnimOrientationEnum.Clockwise.getOrientation())) {
                propertyName = "alpha";
                startValue = 0;
                endValue = 1;
                wipePropertyName = "SectorClockwiseOpen";
                wipeStartValue = 0;
                wipeEndValue = 1;
            }
            if (animDirection.equals(AnimOrientationEnum.CounterClockwise.getOrientation())) {
                propertyName = "alpha";
                startValue = 0;
                endValue = 1;
                wipePropertyName = "SectorCounterClockwiseOpen";
                wipeStartValue = 0;
                wipeEndValue = 1;
            }
        }

        // On the two clip layouts, the clip property replaces the alpha fallback. ObjectAnimator
        // then looks for a float setter on the layout that matches that name. Other views fade in
        // with alpha.
        if (targetView instanceof BasePPTClipLayout || targetView instanceof BasePPTFrameLayout) {
            if (animTypeDesc.equals(AnimTypeEnum.Wipe.getType()) ||
                    animTypeDesc.equals(AnimTypeEnum.Split.getType()) ||
                    animTypeDesc.equals(AnimTypeEnum.Blinds.getType()) ||
                    animTypeDesc.equals(AnimTypeEnum.Diamond.getType()) ||
                    animTypeDesc.equals(AnimTypeEnum.Sector.getType())) {
                propertyName = wipePropertyName;
                startValue = wipeStartValue;
                endValue = wipeEndValue;
            }
        }

        // Uses whatever propertyName and values the branches above left. No field is reset per
        // call, so a type and direction pair that matches no branch keeps the values from an
        // earlier call.
        animator = ObjectAnimator.ofFloat(targetView, propertyName, startValue, endValue);
        animator.setDuration(durationTime);
        animator.setStartDelay(delayTime);
        animator.addListener(new Animator.AnimatorListener() {
            // The view is passed to slideView.showTargetView only once the start delay has passed
            // and the animation really starts.
            @Override
            public void onAnimationStart(Animator animator) {
                if (targetView != null) {
                    slideView.showTargetView(targetView);
                }
            }

            // Pairs with the pauseThread call at the end of doDelayFormAnim.
            @Override
            public void onAnimationEnd(Animator animator) {
                resumeThread();
            }

            // Restores the state that matches the type: the translations for Fly, the saved alpha
            // for Fade, and the layout's own cancelAnim for clip types. Any exception is swallowed
            // so resumeThread still runs.
            @Override
            public void onAnimationCancel(Animator animator) {
                try {
                    slideView.showTargetView(targetView);
                    if (animTypeDesc.equals(AnimTypeEnum.Fly.getType())) {
                        targetView.setTranslationX(initTransX);
                        targetView.setTranslationY(initTransY);
                    } else if (animTypeDesc.equals(AnimTypeEnum.Fade.getType())) {
                        targetView.setAlpha(initAlpha);
                    } else if ((targetView instanceof BasePPTClipLayout || targetView instanceof BasePPTFrameLayout) &&
                            (animTypeDesc.equals(AnimTypeEnum.Wipe.getType()) ||
                                    animTypeDesc.equals(AnimTypeEnum.Split.getType()) ||
                                    animTypeDesc.equals(AnimTypeEnum.Blinds.getType()) ||
                                    animTypeDesc.equals(AnimTypeEnum.Diamond.getType()) ||
                                    animTypeDesc.equals(AnimTypeEnum.Sector.getType()))) {
                        if (targetView instanceof BasePPTClipLayout) {
                            ((BasePPTClipLayout) targetView).cancelAnim();
                        }
                        if (targetView instanceof BasePPTFrameLayout) {
                            ((BasePPTFrameLayout) targetView).cancelAnim();
                        }
                    } else {
                        // Used by Wipe, Split, Blinds, Diamond or Sector on ordinary views. Fly
                        // and Fade took the earlier branches. If initAlpha is still 0, for
                        // instance because Wipe never records it, the view is set fully opaque
                        // instead of staying hidden.
                        if (initAlpha > 0) {
                            targetView.setAlpha(initAlpha);
                        } else {
                            targetView.setAlpha(1);
                        }
                    }
                } catch (Exception e) {
                    //忽略异常，回调等继续执行
                }
                resumeThread();
            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        // Posting runs the start on slideView's message queue rather than on the calling thread.
        // collectAllAnim registers the animator with slideView first.
        slideView.post(new Runnable() {
            @Override
            public void run() {
                if (targetView != null && slideView != null) {
                    slideView.collectAllAnim(animator);
                    // Fly hides the view before starting, so it does not show at its final place
                    // during the start delay.
                    if (animTypeDesc.equals(AnimTypeEnum.Fly.getType())) {
                        targetView.setVisibility(View.INVISIBLE);
                    }
                    animator.start();
                }
            }
        });
        // The caller's thread is recorded for the later resumeThread call. pauseThread is called
        // only after the start has been posted, so the posted work is already queued when this
        // thread pauses.
        currentThread = Thread.currentThread();
        pauseThread();
    }

    @Override
    public void cancel() {
        // The cancel is posted to slideView so it runs on the same queue that started the
        // animator. Android's isStarted is also true during the start delay, so a pending
        // animation is cancelled too. Android then calls onAnimationCancel and afterwards
        // onAnimationEnd, so resumeThread is called from both.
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
