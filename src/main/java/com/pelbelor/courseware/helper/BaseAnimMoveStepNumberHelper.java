/*
 * Moves a slide view a set number of steps up, down, left or right with a linear ObjectAnimator.
 * While it moves, the view's rotated outline is tracked as a Region so the slide can test
 * collisions and attached views can follow. doStepNumberAnim scales the step, handleAnimData picks
 * the axis and end value, and setAnim wires the listeners, posts the start to the slide view and
 * then pauses the calling thread until the animation ends or is cancelled. Collision data for each
 * block id is kept in the shared MoveStepCollisionSingleton list, added on the first run for that
 * id and reused later.
 */
package com.pelbelor.courseware.helper;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Region;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;

import com.pelbelor.courseware.PPTGroupView;
import com.pelbelor.courseware.R;
import com.pelbelor.courseware.entity.AttachViewCollisionEntity;
import com.pelbelor.courseware.entity.CollisionRecordEntity;
import com.pelbelor.courseware.entity.CollisionSlideEdgeEntity;
import com.pelbelor.courseware.entity.MoveStepCollisionEntity;
import com.pelbelor.courseware.entity.WaitBlockEntity;
import com.pelbelor.courseware.util.MoveStepCollisionSingleton;
import com.pelbelor.courseware.util.PPTUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseAnimMoveStepNumberHelper extends BaseBlockHelper {
    protected View targetView;
    protected long animTime;
    /**
     * Step count set by the subclass; doStepNumberAnim overwrites it with the scaled pixel
     * distance before the animator is built.
     */
    protected int stepNumber;
    protected int direction; //0为上;1为下;2为左,3为右
    /**
     * Built by handleAnimData, started inside the posted runnable in setAnim, and cancelled
     * through cancel().
     */
    ObjectAnimator animator;
    /**
     * Translation at the previous frame, used as the baseline for the deltas pushed to attached
     * views; handleAnimData resets it to the view's current translation before each move.
     */
    private float initTransX, initTransY;
    /**
     * Target translation on the animated axis; onAnimationCancel snaps the view straight to it so
     * a cancelled move still ends at its destination.
     */
    private float endValue;
    private ViewGroup targetViewParent;
    private static final int DIRECTION_TYPE_UP_0 = 0;
    private static final int DIRECTION_TYPE_DOWN_1 = 1;
    private static final int DIRECTION_TYPE_LEFT_2 = 2;
    private static final int DIRECTION_TYPE_RIGHT_3 = 3;
    private List<AttachViewCollisionEntity> allAttachLinkViews;
    private boolean isNeedSleep = true;

    /**
     * Outline of the moving view for the current frame; it stays null until onAnimationStart, so
     * the update listener does nothing before then.
     */
    private Region movingRegion;
    /**
     * Clip passed to Region.setPath; any part of the outline beyond plus or minus 10000 on either
     * axis is dropped.
     */
    private Region biggestRegion;

    /**
     * Corner, centre and path objects are reused on every frame, so updates allocate no new
     * geometry objects.
     */
    private PointF leftTop = new PointF();
    private PointF rightTop = new PointF();
    private PointF rightBottom = new PointF();
    private PointF leftBottom = new PointF();
    private PointF center = new PointF();
    private Path path = new Path();

    /**
     * Shared collision entry for blockBean.Id, looked up in onAnimationStart; while it is null no
     * slide collision check runs.
     */
    private MoveStepCollisionEntity collisionEntity;

    private CollisionSlideEdgeEntity edgeEntity;
    private List<CollisionRecordEntity> recordEntities;

    /**
     * Returns before any animation if either view is missing. When the parent is a PPTGroupView,
     * the outline computation also adds the group's position.
     */
    protected void doStepNumberAnim() {
        biggestRegion = new Region();
        biggestRegion.set(-10000, -10000, 10000, 10000);
        if (targetView == null || slideView == null) return;
        targetViewParent = (ViewGroup) targetView.getParent();
        // Converts steps to pixels and truncates the result. For example, 5 steps at a scale ratio
        // of 0.8 give (int)(5 * 0.8 * 10) = 40 pixels.
        stepNumber = (int) ((stepNumber * slideView.getScaleRatio()) * 10);
        if (targetViewParent instanceof PPTGroupView) {
            //组合图形
            handleAnimData(true);
        } else {
            handleAnimData(false);
        }
    }

    private void handleAnimData(final boolean isTargetInGroup) {
        initTransX = targetView.getTranslationX();
        initTransY = targetView.getTranslationY();
        // Up and left subtract the step and down and right add it, each on its own translation
        // axis. No case assigns the animator for any other direction value.
        switch (direction) {
            case DIRECTION_TYPE_UP_0:
                endValue = targetView.getTranslationY() - stepNumber;
                animator = ObjectAnimator.ofFloat(targetView, "translationY", targetView.getTranslationY(), endValue);
                break;
            case DIRECTION_TYPE_DOWN_1:
                endValue = targetView.getTranslationY() + stepNumber;
                animator = ObjectAnimator.ofFloat(targetView, "translationY", targetView.getTranslationY(), endValue);
                break;
            case DIRECTION_TYPE_LEFT_2:
                endValue = targetView.getTranslationX() - stepNumber;
                animator = ObjectAnimator.ofFloat(targetView, "translationX", targetView.getTranslationX(), endValue);
                break;
            case DIRECTION_TYPE_RIGHT_3:
                endValue = targetView.getTranslationX() + stepNumber;
                animator = ObjectAnimator.ofFloat(targetView, "translationX", targetView.getTranslationX(), endValue);
                break;
        }

        // When no animator exists, setAnim is skipped, so nothing is started and the calling
        // thread is not paused.
        if (animator == null) return;
        setAnim(isTargetInGroup);
    }

    private void setAnim(final boolean isTargetInGroup) {
        if (slideView == null) return;
        // animTime goes to setDuration, which the framework reads in milliseconds. The linear
        // interpolator keeps the speed constant over the step.
        animator.setDuration(animTime);
        animator.setInterpolator(new LinearInterpolator());
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                try {
                    movingRegion = new Region();
                    // The view's tag must hold a WaitBlockEntity. A different tag type throws, and
                    // the empty catch then leaves the collision entry and attached views unset.
                    WaitBlockEntity blockEntity = (WaitBlockEntity) targetView.getTag();
                    if (blockEntity != null) {
                        // The entry for this block id is created only once. It records the drag
                        // target's id and name and the shapes the slide reports as collision
                        // targets for that id.
                        if (!isContain(blockBean.Id)) {
                            edgeEntity = new CollisionSlideEdgeEntity();
                            edgeEntity.dragId = blockEntity.TargetId;
                            edgeEntity.dragName = blockEntity.TargetName;
                            recordEntities = slideView.getCollisionTargetShapes(blockEntity.TargetId);
                            MoveStepCollisionEntity temp = new MoveStepCollisionEntity(blockBean.Id);
                            temp.isExpire = false;
                            temp.edgeEntity = edgeEntity;
                            temp.recordEntities = recordEntities;
                            MoveStepCollisionSingleton.getInstance().collisionEntities.add(temp);
                        }

                        // Fetches the entry again after the check, so it holds the shared entry
                        // whether it was just added or already existed.
                        collisionEntity = getCollisionEntity(blockBean.Id);
                        allAttachLinkViews = new ArrayList<>();
                        // Fills the list of views linked to the target;
                        // moveAttachViewsAndCheckCollision moves every view in it by each frame's
                        // delta.
                        AttachViewCollisionEntity.getAttachViews(blockEntity, allAttachLinkViews, slideView, blockEntity.TargetId);
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                setFinalState(isTargetInGroup);
                resumeThread();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                // Places the view at the end value on the animated axis before the final state is
                // applied, so attached views get the remaining distance in that last delta.
                try {
                    switch (direction) {
                        case DIRECTION_TYPE_UP_0:
                        case DIRECTION_TYPE_DOWN_1:
                            targetView.setTranslationY(endValue);
                            break;
                        case DIRECTION_TYPE_LEFT_2:
                        case DIRECTION_TYPE_RIGHT_3:
                            targetView.setTranslationX(endValue);
                            break;
                    }
                    setFinalState(isTargetInGroup);
                } catch (Exception e) {
                }
                // Called outside the try, so the waiting thread is resumed even if the final-state
                // code throws.
                resumeThread();
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                try {
                    if (movingRegion != null) {
                        movingRegion.setEmpty();
                        if (isTargetInGroup) {
                            //组合图形begin
                            float scale = targetView.getScaleX();
                            // Child coordinates are relative to the group, so the group's position
                            // is added. The offset (w - w*scale)/2 assumes scaling about the
                            // centre; for example, w=200 and scale 0.5 give left = x + 50 and a
                            // drawn width of 100.
                            int left = (int) (targetViewParent.getX() + targetView.getX() +
                                    (targetView.getMeasuredWidth() - targetView.getMeasuredWidth() * scale) / 2);
                            int top = (int) (targetViewParent.getY() + targetView.getY() +
                                    (targetView.getMeasuredHeight() - targetView.getMeasuredHeight() * scale) / 2);
                            float rotation = targetView.getRotation();

                            leftTop.x = left;
                            leftTop.y = top;
                            rightTop.x = left + targetView.getMeasuredWidth() * scale;
                            rightTop.y = top;
                            rightBottom.x = left + targetView.getMeasuredWidth() * scale;
                            rightBottom.y = top + targetView.getMeasuredHeight() * scale;
                            leftBottom.x = left;
                            leftBottom.y = top + targetView.getMeasuredHeight() * scale;
                            center.x = left + (targetView.getMeasuredWidth() * scale / 2);
                            center.y = top + (targetView.getMeasuredHeight() * scale / 2);

                            // Each corner is turned about the centre by the view's rotation, which
                            // makes the four points the on-screen outline of a rotated, scaled
                            // view.
                            PPTUtils.rotatePointToTarget(leftTop, center, rotation, 1.0f);
                            PPTUtils.rotatePointToTarget(rightTop, center, rotation, 1.0f);
                            PPTUtils.rotatePointToTarget(rightBottom, center, rotation, 1.0f);
                            PPTUtils.rotatePointToTarget(leftBottom, center, rotation, 1.0f);

                            path.reset();
                            path.moveTo(leftTop.x, leftTop.y);
                            path.lineTo(rightTop.x, rightTop.y);
                            path.lineTo(rightBottom.x, rightBottom.y);
                            path.lineTo(leftBottom.x, leftBottom.y);
                            path.close();
                            movingRegion.setEmpty();
                            // Turns the closed quadrilateral into a region clipped to
                            // biggestRegion; this region is what the collision test on the slide
                            // receives on each frame.
                            movingRegion.setPath(path, biggestRegion);
                            //正在移动的范围,包含了组合图形里的
                        } else {
                            //非组合图形begin
                            float scale = targetView.getScaleX();
                            // Same outline as the group branch, but without the parent's offset,
                            // because the view's position is already in slide coordinates.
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
                            center.x = left + (targetView.getMeasuredWidth() * scale / 2);
                            center.y = top + (targetView.getMeasuredHeight() * scale / 2);

                            PPTUtils.rotatePointToTarget(leftTop, center, rotation, 1.0f);
                            PPTUtils.rotatePointToTarget(rightTop, center, rotation, 1.0f);
                            PPTUtils.rotatePointToTarget(rightBottom, center, rotation, 1.0f);
                            PPTUtils.rotatePointToTarget(leftBottom, center, rotation, 1.0f);

                            path.reset();
                            path.moveTo(leftTop.x, leftTop.y);
                            path.lineTo(rightTop.x, rightTop.y);
                            path.lineTo(rightBottom.x, rightBottom.y);
                            path.lineTo(leftBottom.x, leftBottom.y);
                            path.close();
                            movingRegion.setEmpty();
                            movingRegion.setPath(path, biggestRegion);
                            //正在移动的范围
                        }

                        // Passes false as the last argument on every frame of this move; the slide
                        // decides from the region and recorded shapes whether a collision
                        // occurred.
                        if (collisionEntity != null) {
                            slideView.startMovingMaybeCollision(movingRegion, collisionEntity.recordEntities,
                                    collisionEntity.edgeEntity, false);
                        }
                        moveAttachViewsAndCheckCollision();
                    }
                } catch (Exception e) {
                }
            }
        });

        // The animator is registered with the slide and started inside a posted runnable, and the
        // view is tagged as moving there; the runnable returns early if either view has been
        // cleared by then.
        slideView.post(new Runnable() {
            @Override
            public void run() {
                if (targetView == null || slideView == null) return;
                slideView.collectAllAnim(animator);
                animator.start();
                targetView.setTag(R.id.ppt_view_moving, true);
            }
        });
        // Records the calling thread and pauses it; resumeThread in onAnimationEnd or
        // onAnimationCancel releases it, so each move blocks its caller for the whole animation.
        currentThread = Thread.currentThread();
        pauseThread();
    }

    private void moveAttachViewsAndCheckCollision() {
        float curTransX = targetView.getTranslationX();
        float curTransY = targetView.getTranslationY();
        // Only the change since the previous call is applied. For example, a translation of 0,
        // then 12, then 30 moves the attached views by 12 and then by 18.
        float deltaX = curTransX - initTransX;
        float deltaY = curTransY - initTransY;
        initTransX = curTransX;
        initTransY = curTransY;
        AttachViewCollisionEntity.attachViewsTransAndCheckCollision(allAttachLinkViews, deltaX, deltaY);
    }

    /**
     * Applies a last delta to the attached views, then lets their groups recompute. A grouped
     * target is also untagged as moving and its group is reset around it.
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
            e.printStackTrace();
        }
    }

    @Override
    public void cancel() {
        // The animator is cancelled from a runnable posted to the slide view rather than on the
        // calling thread, and only once it has started.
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

    /**
     * 判断队列中是否存在这个blockId的碰撞数据;
     */
    private synchronized boolean isContain(String blockId) {
        // Uses List.contains with a probe built from the id alone, so the answer depends on how
        // MoveStepCollisionEntity defines equals.
        List<MoveStepCollisionEntity> entityList = MoveStepCollisionSingleton.getInstance().collisionEntities;
        return entityList.contains(new MoveStepCollisionEntity(blockId));
    }

    /**
     * Scans the shared list for the first entry whose blockId equals the given id. It returns null
     * for an empty list, an empty id or no match.
     */
    private synchronized MoveStepCollisionEntity getCollisionEntity(String blockId) {
        List<MoveStepCollisionEntity> entityList = MoveStepCollisionSingleton.getInstance().collisionEntities;
        if (entityList == null || entityList.isEmpty()) return null;
        for (int i = 0; i < entityList.size(); i++) {
            MoveStepCollisionEntity entity = entityList.get(i);
            if (entity != null && !TextUtils.isEmpty(entity.blockId)
                    && !TextUtils.isEmpty(blockId) && entity.blockId.equals(blockId)) {
                return entity;
            }
        }
        return null;
    }
}
