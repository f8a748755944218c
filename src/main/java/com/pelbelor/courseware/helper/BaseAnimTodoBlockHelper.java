/*
 * Plays one of six emphasis animations on targetView, chosen by animType: shake, blink, right or
 * left full turn, heart beat, or jump. doTodoAnim picks the builder; each builder creates an
 * ObjectAnimator and calls setAnim, except a jump on an unlocked block, which loads an XML view
 * Animation and calls setJumpAnim. Both setup methods queue the start through slideView after
 * delayTime, then record the calling thread and call pauseThread; the listeners call resumeThread
 * on end or cancel, and a cancel restores the property the chosen type changed. cancel queues
 * cancellation of both the animator and any jump Animation.
 */
package com.pelbelor.courseware.helper;

import android.animation.Animator;
import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;

import com.pelbelor.courseware.R;
import com.pelbelor.courseware.entity.WaitBlockEntity;

public abstract class BaseAnimTodoBlockHelper extends BaseBlockHelper {

    /**
     * animType is matched against these constants; any other value makes doTodoAnim do nothing.
     */
    private static final int TODO_SHAKE_0 = 0;
    private static final int TODO_BLINK_1 = 1;
    private static final int TODO_RIGHT_ROTATE_2 = 2;
    private static final int TODO_LEFT_ROTATE_3 = 3;
    private static final int TODO_HEART_BEAT_4 = 4;//心跳
    private static final int TODO_JUMP_5 = 5;//跳跃
    protected int animType;
    protected long animTime;
    protected View targetView;
    protected ObjectAnimator animator;
    private boolean isNeedSleep = true;
    ObjectAnimator lastShakeAnim;
    protected long delayTime;

    protected boolean needAddTime = false;

    /**
     * Length of one shake cycle when setAnim repeats it to fill animTime.
     */
    protected long onceAnimTime = 800; //单次播放时长
    protected Animation jumpAnim; //弹跳动画
    private float originalRotation = 0f; // 初始旋转角度
    private float originalBeatScale;// 心跳动画的原始缩放比例
    private float translateY;// 跳跃前的纵向位移

    protected void doTodoAnim() {
        if (targetView == null) return;
        switch (animType) {
            // Only the shake passes isRepeat true, so it alone is split into repeated onceAnimTime
            // cycles; the others stretch one cycle over animTime.
            case TODO_SHAKE_0:
                doShakeAnim(true);
                break;
            case TODO_BLINK_1:
                doBlinkAnim(false);
                break;
            case TODO_RIGHT_ROTATE_2:
                doRightRotateAnim(false);
                break;
            case TODO_LEFT_ROTATE_3:
                doLeftRotateAnim(false);
                break;
            case TODO_HEART_BEAT_4:
                doHeartBeatAnim(false);
                break;
            case TODO_JUMP_5:
                // The starting offset is saved so the jump keyframes bounce around it and a cancel
                // can put it back.
                translateY = targetView.getTranslationY();
                doJumpAnim(false);
                break;
        }
    }

    /**
     * 跳跃
     */
    private void doJumpAnim(boolean isRepeat) {
        WaitBlockEntity waitBlockEntity = (WaitBlockEntity) targetView.getTag();
        // The XML jump is used only when the view's tag is a block entity with IsPlayLock false; a
        // null tag or a locked block falls back to keyframes.
        if (waitBlockEntity != null && !waitBlockEntity.IsPlayLock) {
            jumpAnim = AnimationUtils.loadAnimation(targetView.getContext(), R.anim.jump_anim);
            setJumpAnim(isRepeat);
        } else {
            // With translateY 100 the values run 100, 80, 100, 80, 100, 80, 100: three 20-unit
            // hops up that end where they began.
            animator = ObjectAnimator.
                    ofFloat(targetView, "translationY", translateY, translateY - 20, translateY, translateY - 20, translateY, translateY - 20, translateY);
            setAnim(isRepeat);
        }
    }

    /**
     * 心跳
     */
    private void doHeartBeatAnim(boolean isRepeat) {
        WaitBlockEntity waitBlockEntity = null;
        Object o = targetView.getTag();
        if (o instanceof WaitBlockEntity) {
            waitBlockEntity = (WaitBlockEntity) o;
        }
        // Scale comes from the entity's ScaleRatio when the tag is one, otherwise from the view's
        // current scaleX, and is kept in a field for cancel.
        float tempOriginalBeatScale = targetView.getScaleX();
        if (waitBlockEntity != null) {
            tempOriginalBeatScale = (float) waitBlockEntity.ScaleRatio;
        }
        originalBeatScale = tempOriginalBeatScale;// 原始缩放比例
        // 放大后的比例
        float targetScale = originalBeatScale * 1.1f;
        // With scale 1.0 the peak is 1.1; keyframes give 1.1 at fractions 0, 0.4 and 0.8 and 1.0
        // at 0.2, 0.6 and 1, so three beats start enlarged and finish at the original scale.
        PropertyValuesHolder scaleXValuesHolder =
                PropertyValuesHolder.ofKeyframe("ScaleX", Keyframe.ofFloat(0f, targetScale), Keyframe.ofFloat(0.2f, originalBeatScale),
                        Keyframe.ofFloat(0.4f, targetScale), Keyframe.ofFloat(0.6f, originalBeatScale), Keyframe.ofFloat(0.8f, targetScale),
                        Keyframe.ofFloat(1f, originalBeatScale));
        PropertyValuesHolder scaleYValuesHolder =
                PropertyValuesHolder.ofKeyframe("ScaleY", Keyframe.ofFloat(0f, targetScale), Keyframe.ofFloat(0.2f, originalBeatScale),
                        Keyframe.ofFloat(0.4f, targetScale), Keyframe.ofFloat(0.6f, originalBeatScale), Keyframe.ofFloat(0.8f, targetScale),
                        Keyframe.ofFloat(1f, originalBeatScale));

        animator = ObjectAnimator.ofPropertyValuesHolder(targetView, scaleXValuesHolder, scaleYValuesHolder);
        setAnim(isRepeat);
    }

    /**
     * 左旋转
     */
    private void doLeftRotateAnim(boolean isRepeat) {
        // Rotation is absolute from 0, not from the current angle, which is why a cancel resets it
        // to 0.
        animator = ObjectAnimator.ofFloat(targetView, "rotation", 0, -360);
        setAnim(isRepeat);
    }

    /**
     * 右旋转
     */
    private void doRightRotateAnim(boolean isRepeat) {
        animator = ObjectAnimator.ofFloat(targetView, "rotation", 0, 360);
        setAnim(isRepeat);
    }

    /**
     * 闪烁
     */
    private void doBlinkAnim(boolean isRepeat) {
        // Two fades out and back in, ending fully opaque.
        animator = ObjectAnimator.ofFloat(targetView, "alpha", 0, 1, 0, 1);
        setAnim(isRepeat);
    }

    /**
     * 摇晃
     */
    private void doShakeAnim(boolean isRepeat) {
        lastShakeAnim = (ObjectAnimator) targetView.getTag(R.id.ppt_shake_anim_id);
        // A shake stored on this view by an earlier run and still going is cancelled on the view's
        // queue and its tag cleared; the 50 ms sleep gives that posted cancel time to run before
        // getRotation is read.
        if (lastShakeAnim != null && lastShakeAnim.isStarted()) {
            targetView.post(new Runnable() {
                @Override
                public void run() {
                    lastShakeAnim.cancel();
                    targetView.setTag(R.id.ppt_shake_anim_id, null);
                }
            });
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        originalRotation = targetView.getRotation();
        // With original rotation 10 the keyframes swing between -10 and 30 at each tenth of the
        // cycle and return to 10 at the end.
        float interval = 20;
        PropertyValuesHolder valuesHolder =
                PropertyValuesHolder.ofKeyframe("rotation", Keyframe.ofFloat(0f, originalRotation + 0f),
                        Keyframe.ofFloat(0.1f, originalRotation - interval),
                        Keyframe.ofFloat(0.2f, originalRotation + interval),
                        Keyframe.ofFloat(0.3f, originalRotation - interval),
                        Keyframe.ofFloat(0.4f, originalRotation + interval),
                        Keyframe.ofFloat(0.5f, originalRotation - interval),
                        Keyframe.ofFloat(0.6f, originalRotation + interval),
                        Keyframe.ofFloat(0.7f, originalRotation - interval),
                        Keyframe.ofFloat(0.8f, originalRotation + interval),
                        Keyframe.ofFloat(0.9f, originalRotation - interval),
                        Keyframe.ofFloat(1f, originalRotation + 0f));
        animator = ObjectAnimator.ofPropertyValuesHolder(targetView, valuesHolder);
        setAnim(isRepeat);
    }

    private void setAnim(boolean isRepeat) {
        if (slideView == null) {
            return;
        }
        // startDelay belongs to the animator, so even after the posted start it waits delayTime
        // before moving.
        animator.setStartDelay(delayTime);
        if (isRepeat) {
            // Example: animTime 2000 with onceAnimTime 800 gives quotient 2 and remainder 400. 400
            // is not over half a run, so repeat count 1 plays two 800 ms runs. animTime 2500
            // gives remainder 100 and repeat count 2.
            if (animTime <= onceAnimTime) {
                animator.setDuration(animTime);
            } else {
                long onceTime = onceAnimTime;
                long lastTime = animTime % onceTime;
                long time = animTime / onceTime;
                if (lastTime > (onceTime / 2)) {
                    time = time + 1;
                }
                // Keeps the repeat count from going below zero.
                if (time == 0) time = 1;
                animator.setDuration(onceTime);
                animator.setRepeatCount((int) time - 1);
            }
        } else {
            animator.setDuration(animTime);
        }
        // A linear interpolator maps keyframe fractions to equal time slices; an 800 ms shake
        // spends 80 ms per keyframe step.
        animator.setInterpolator(new LinearInterpolator());
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                resumeThread();
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                try {
                    // A cancel puts back what its type changed: saved rotation for shake, alpha 1
                    // for blink, rotation 0 for the turns, saved scale for heart beat and saved
                    // offset for jump; exceptions are swallowed so resumeThread still runs.
                    switch (animType) {
                        case TODO_SHAKE_0:
                            targetView.setRotation(originalRotation);
                            break;
                        case TODO_BLINK_1:
                            targetView.setAlpha(1);
                            break;
                        case TODO_RIGHT_ROTATE_2:
                            targetView.setRotation(0);
                            break;
                        case TODO_LEFT_ROTATE_3:
                            targetView.setRotation(0);
                            break;
                        case TODO_HEART_BEAT_4:
                            // Zero, the field default or a zero ScaleRatio, falls back to scale 1.
                            if (originalBeatScale != 0f) {
                                targetView.setScaleX(originalBeatScale);
                                targetView.setScaleY(originalBeatScale);
                            } else {
                                targetView.setScaleX(1f);
                                targetView.setScaleY(1f);
                            }
                            break;
                        case TODO_JUMP_5:
                            targetView.setTranslationY(translateY);
                            break;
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
                if (targetView != null && slideView != null) {
                    slideView.collectAllAnim(animator);
                    // Storing the shake animator in the view tag lets the next shake on the same
                    // view find and cancel it.
                    if (animType == TODO_SHAKE_0) {
                        targetView.setTag(R.id.ppt_shake_anim_id, animator);
                    }
                    animator.start();
                }
            }
        });

        // The calling thread is recorded before pauseThread; the listener's resumeThread calls are
        // its pair.
        currentThread = Thread.currentThread();
        pauseThread();
    }

    private void setJumpAnim(boolean isRepeat) {
        if (slideView == null) {
            return;
        }
        if (!isRepeat) {
            // 总时长平均分给6次播放
            long time = (long) (animTime / 6f);
            // For example animTime 1200 gives 200 ms per play, and repeat count 5 below makes six
            // plays totalling 1200 ms; a repeat run keeps the duration the Animation already had.
            jumpAnim.setDuration(time);
        }
        // REVERSE makes every other play run the XML animation backward.
        jumpAnim.setRepeatMode(Animation.REVERSE);
        jumpAnim.setRepeatCount(5);
        jumpAnim.setInterpolator(new LinearInterpolator());
        jumpAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // clearAnimation detaches the finished Animation from the view before the caller
                // is resumed.
                if (targetView != null) targetView.clearAnimation();
                resumeThread();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // No start offset is set on this view Animation, so delayTime is applied by postDelayed
        // instead.
        slideView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (targetView != null && slideView != null) {
                    slideView.collectAllAnimation(jumpAnim);
                    targetView.startAnimation(jumpAnim);
                }
            }
        }, delayTime);

        currentThread = Thread.currentThread();
        pauseThread();
    }

    @Override
    public void cancel() {
        // Both kinds are cancelled through slideView.post, since either the animator or the jump
        // Animation may be the one running.
        super.cancel();
        if (slideView != null) {
            slideView.post(new Runnable() {
                @Override
                public void run() {
                    if (animator != null && animator.isStarted()) {
                        animator.cancel();
                    }
                    if (jumpAnim != null) {
                        // 跳跃的动画
                        jumpAnim.cancel();
                        targetView.clearAnimation();
                    }
                }
            });
        }
    }
}
