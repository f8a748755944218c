/*
 * Moves a view so its center lands on a point offset from the slide center or from a reference
 * view, animating its translation while checking collisions on each frame. It then blocks the
 * calling thread until the move finishes. doMoveToXAndYAnim resolves the parent, and
 * handleAnimData computes the target and builds the animator set. The set's start is posted to the
 * slide view, and its frame listener rebuilds the view's rotated, scaled outline as a region and
 * drags attached views along. setFinalState, reached on end or cancel, regroups shapes and
 * releases the thread parked by pauseThread.
 */
package com.pelbelor.courseware.helper;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Region;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;

import com.pelbelor.courseware.PPTGroupView;
import com.pelbelor.courseware.R;
import com.pelbelor.courseware.entity.AttachViewCollisionEntity;
import com.pelbelor.courseware.entity.CollisionRecordEntity;
import com.pelbelor.courseware.entity.CollisionSlideEdgeEntity;
import com.pelbelor.courseware.entity.WaitBlockEntity;
import com.pelbelor.courseware.util.PPTUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseAnimMoveToXAndYHelper extends BaseBlockHelper {
    /**
     * Offsets from the reference center, x to the right and y upward; handleAnimData overwrites
     * them with the slide's scaled values.
     */
    protected int xValue;
    protected int yValue;
    protected long animTime;
    /**
     * Optional reference view; when null, the slide's own center is the origin for xValue and
     * yValue.
     */
    protected View relativeView;
    /**
     * Translation at the previous attached-view step; moveAttachViewsAndCheckCollision advances it
     * on each call, so attached views receive only per-frame deltas.
     */
    private float initTransX, initTransY;
    protected View targetView;
    /**
     * These corner and center points, and the path below, are reused on every frame rather than
     * allocated per update.
     */
    private PointF leftTop = new PointF();
    private PointF rightTop = new PointF();
    private PointF rightBottom = new PointF();
    private PointF leftBottom = new PointF();
    private PointF center = new PointF();



    /**
     * Target center in slide coordinates.
     */
    private int realX, realY;
    private AnimatorSet animatorSet;
    private Path path = new Path();
    /**
     * Stays null until onAnimationStart, which keeps the frame listener from reporting collisions
     * before collision data is set up.
     */
    private Region movingRegion;
    private ViewGroup targetViewParent;
    /**
     * Clip for Region.setPath, so any outline beyond plus or minus 10000 pixels is cut off.
     */
    private Region biggestRegion;
    private CollisionSlideEdgeEntity edgeEntity;
    private List<CollisionRecordEntity> recordEntities; // 目标View 存在的所有的碰撞信息
    private List<AttachViewCollisionEntity> allAttachLinkViews;


    /**
     * Final translation, also applied directly on cancel so the view still ends at the target.
     */
    private float endX, endY;

    /**
     * Returns without animating or blocking when either view is missing; the clip region is built
     * before that check.
     */
    protected void doMoveToXAndYAnim() {
        biggestRegion = new Region();
        biggestRegion.set(-10000, -10000, 10000, 10000);

        if (targetView == null || slideView == null) return;
        // Group membership decides whether the parent's position must be added to turn child
        // coordinates into slide coordinates.
        targetViewParent = (ViewGroup) targetView.getParent();
        if (targetViewParent instanceof PPTGroupView) {
            handleAnimData(true);
        } else {
            handleAnimData(false);
        }

    }

    private void handleAnimData(final boolean isTargetInGroup) {
        // 决定x 轴偏移的目标点的作为中心点
        int[] targetViewLocation = new int[2];
        if (isTargetInGroup) {
            targetViewLocation[0] = (int) (targetView.getX() + targetViewParent.getX());
            targetViewLocation[1] = (int) (targetView.getY() + targetViewParent.getY());
        } else {
            targetViewLocation[0] = (int) (targetView.getX());
            targetViewLocation[1] = (int) (targetView.getY());
        }

        // Center of the target in slide coordinates, using measured size, so scale does not affect
        // it here.
        int centerX = targetViewLocation[0] + targetView.getMeasuredWidth() / 2;
        int centerY = targetViewLocation[1] + targetView.getMeasuredHeight() / 2;

        // The default origin is the slide center; a relativeView replaces it with its own center,
        // adding the group's offset when it sits inside a PPTGroupView.
        int mainRelativeX = slideView.getMeasuredWidth() / 2;
        int mainRelativeY = slideView.getMeasuredHeight() / 2;
        if (relativeView != null) {
            View parentView = (View) relativeView.getParent();
            if (parentView instanceof PPTGroupView) {
                mainRelativeX = (int) (parentView.getX() + relativeView.getX() + relativeView.getMeasuredWidth() / 2f);
                mainRelativeY = (int) (parentView.getY() + relativeView.getY() + relativeView.getMeasuredHeight() / 2f);
            } else {
                mainRelativeX = (int) (relativeView.getX() + relativeView.getMeasuredWidth() / 2f);
                mainRelativeY = (int) (relativeView.getY() + relativeView.getMeasuredHeight() / 2f);
            }
        }

        xValue = slideView.getScaleTargetX(xValue);
        yValue = slideView.getScaleTargetY(yValue);
        // The y offset is subtracted because screen y grows downward. Example: reference center
        // (400, 300) with scaled offsets x=50, y=20 gives target (450, 280).
        realX = mainRelativeX + xValue;
        realY = mainRelativeY - yValue;
        initTransX = targetView.getTranslationX();
        initTransY = targetView.getTranslationY();


        // Shifts the current translation by the gap between target and current center; with center
        // (100, 200) and target (450, 280), the view moves by +350, +80.
        endX = targetView.getTranslationX() + (realX - centerX);
        endY = targetView.getTranslationY() + (realY - centerY);
        ObjectAnimator animX = ObjectAnimator.ofFloat(targetView, "translationX", targetView.getTranslationX(), endX);
        ObjectAnimator animY = ObjectAnimator.ofFloat(targetView, "translationY", targetView.getTranslationY(), endY);
        List<Animator> animators = new ArrayList<>();
        animators.add(animX);
        animators.add(animY);
        animatorSet = new AnimatorSet();
        animatorSet.playTogether(animators);
        // Linear timing with a shared duration keeps x and y in step, so the view travels in a
        // straight line.
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.setDuration(animTime);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Collision data comes from the WaitBlockEntity tag. Any failure, including a tag
                // of another type, is swallowed, which leaves movingRegion set but the collision
                // fields unchanged.
                try {
                    movingRegion = new Region();
                    WaitBlockEntity entity = (WaitBlockEntity) targetView.getTag();
                    if (entity != null) {
                        edgeEntity = new CollisionSlideEdgeEntity();
                        edgeEntity.dragId = entity.TargetId;
                        edgeEntity.dragName = entity.TargetName;
                        recordEntities = slideView.getCollisionTargetShapes(entity.TargetId);
                        // 获取所有连接的view
                        allAttachLinkViews = new ArrayList<>();
                        AttachViewCollisionEntity.getAttachViews(entity, allAttachLinkViews, slideView, entity.TargetId);
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                setFinalState(isTargetInGroup);


            }

            @Override
            public void onAnimationCancel(Animator animation) {
                targetView.setTranslationX(endX);
                targetView.setTranslationY(endY);

                setFinalState(isTargetInGroup);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });


        // Only animX reports frames; since both animators share duration and interpolator, one
        // listener per frame covers both axes.
        animX.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                try {
                    if (movingRegion != null) {
                        movingRegion.setEmpty();
                        if (isTargetInGroup) {
                            // Scale is read from X only. The box is the scaled size centered in
                            // the measured bounds: width 200 at scale 0.5 starts 50 pixels in.
                            float scale = targetView.getScaleX();
                            int left = (int) (targetViewParent.getX() + targetView.getX() + (targetView.getMeasuredWidth() - targetView.getMeasuredWidth() * scale) / 2);
                            int top = (int) (targetViewParent.getY() + targetView.getY() + (targetView.getMeasuredHeight() - targetView.getMeasuredHeight() * scale) / 2);
                            float rotation = targetView.getRotation();
                            leftTop.x = left;
                            leftTop.y = top;
                            rightTop.x = left + targetView.getMeasuredWidth() * scale;
                            rightTop.y = top;
                            rightBottom.x = left + targetView.getMeasuredWidth() * scale;
                            rightBottom.y = top + targetView.getMeasuredHeight() * scale;
                            leftBottom.x = left;
                            leftBottom.y = top + targetView.getMeasuredHeight() * scale;
                            center.x = left + targetView.getMeasuredWidth() * scale / 2f;
                            center.y = top + targetView.getMeasuredHeight() * scale / 2f;

                            // Corners are rotated about the box center by the view's rotation, so
                            // the region matches the drawn shape rather than the unrotated bounds.
                            PPTUtils.rotatePointToTarget(leftTop, center, rotation, 1f);
                            PPTUtils.rotatePointToTarget(rightTop, center, rotation, 1f);
                            PPTUtils.rotatePointToTarget(rightBottom, center, rotation, 1f);
                            PPTUtils.rotatePointToTarget(leftBottom, center, rotation, 1f);
                            path.reset();
                            path.moveTo(leftTop.x, leftTop.y);
                            path.lineTo(rightTop.x, rightTop.y);
                            path.lineTo(rightBottom.x, rightBottom.y);
                            path.lineTo(leftBottom.x, leftBottom.y);
                            path.close();


                            movingRegion.setEmpty();
                            movingRegion.setPath(path, biggestRegion);
                        } else {
                            // Same outline without the group offset, since the view's position is
                            // already in slide coordinates.
                            float scale = targetView.getScaleX();
                            int left = (int) (targetView.getX() + (targetView.getMeasuredWidth() - targetView.getMeasuredWidth() * scale) / 2);
                            int top = (int) (targetView.getY() + (targetView.getMeasuredHeight() - targetView.getMeasuredHeight() * scale) / 2);
                            float rotation = targetView.getRotation();
                            leftTop.x = left;
                            leftTop.y = top;
                            rightTop.x = left + targetView.getMeasuredWidth() * scale;
                            rightTop.y = top;
                            rightBottom.x = left + targetView.getMeasuredWidth() * scale;
                            rightBottom.y = top + targetView.getMeasuredHeight() * scale;
                            leftBottom.x = left;
                            leftBottom.y = top + targetView.getMeasuredHeight() * scale;
                            center.x = left + targetView.getMeasuredWidth() * scale / 2f;
                            center.y = top + targetView.getMeasuredHeight() * scale / 2f;

                            PPTUtils.rotatePointToTarget(leftTop, center, rotation, 1f);
                            PPTUtils.rotatePointToTarget(rightTop, center, rotation, 1f);
                            PPTUtils.rotatePointToTarget(rightBottom, center, rotation, 1f);
                            PPTUtils.rotatePointToTarget(leftBottom, center, rotation, 1f);
                            path.reset();
                            path.moveTo(leftTop.x, leftTop.y);
                            path.lineTo(rightTop.x, rightTop.y);
                            path.lineTo(rightBottom.x, rightBottom.y);
                            path.lineTo(leftBottom.x, leftBottom.y);
                            path.close();
                            movingRegion.setEmpty();
                            movingRegion.setPath(path, biggestRegion);

                        }
                        // Reports the outline to the slide for collision handling, then moves
                        // linked views by this frame's step.
                        slideView.startMovingMaybeCollision(movingRegion, recordEntities, edgeEntity, false);
                        moveAttachViewsAndCheckCollision();
                    }

                } catch (Exception e) {

                }
            }
        });


        // The start is posted to the slide view's thread because this method then blocks the
        // current thread; the set is handed to collectAllAnim before it starts.
        slideView.post(new Runnable() {
            @Override
            public void run() {
                if (targetView == null || slideView == null || animatorSet == null) {
                    return;
                }
                slideView.collectAllAnim(animatorSet);
                animatorSet.start();
                // Marks the view as moving; setFinalState clears the mark only for grouped views.
                targetView.setTag(R.id.ppt_view_moving, true);
            }
        });


        // Parks the calling thread until setFinalState calls resumeThread.
        currentThread = Thread.currentThread();
        pauseThread();
    }

    /**
     * Moves attached views by the change in translation since the last call, so repeated per-frame
     * calls add up to the total move without counting any step twice.
     */
    private void moveAttachViewsAndCheckCollision() {
        float currentTransX = targetView.getTranslationX();
        float currentTransY = targetView.getTranslationY();
        float moveX = currentTransX - initTransX;
        float moveY = currentTransY - initTransY;
        initTransX = currentTransX;
        initTransY = currentTransY;
        // 所有连接线需要跟着 动
        AttachViewCollisionEntity.attachViewsTransAndCheckCollision(allAttachLinkViews, moveX, moveY);
    }


    /**
     * Runs on end and on cancel: a last attached-view step, then regrouping. resumeThread sits
     * outside the try, so the waiting thread is released even if regrouping throws.
     */
    private void setFinalState(boolean isTargetInGroup) {
        try {
            moveAttachViewsAndCheckCollision();
            AttachViewCollisionEntity.resetShapeGroupAfterDragShape(allAttachLinkViews, slideView);
            if (isTargetInGroup) {
                targetView.setTag(R.id.ppt_view_moving, false);
                slideView.resetShapeGroupAfterDragShape(targetViewParent, targetView);
            }
        } catch (Exception e) {

        }
        resumeThread();
    }

    @Override
    public void cancel() {
        // Calls the base cancel, then posts the animator cancel to the slide view's thread.
        // Cancelling triggers onAnimationCancel, which snaps to the end position and releases the
        // waiting thread.
        super.cancel();
        if (slideView != null) {
            slideView.post(new Runnable() {
                @Override
                public void run() {
                    if (animatorSet != null && animatorSet.isStarted()) {
                        animatorSet.cancel();
                    }
                }
            });

        }

    }
}
