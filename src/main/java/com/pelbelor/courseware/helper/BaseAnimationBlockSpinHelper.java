/*
 * Rotates a target view by angleValue degrees about a pivot chosen from its tag's
 * PlayRotateX/PlayRotateY, which may lie away from the box center. On each rotation step
 * afterRotation shifts the view's translation so its center orbits that pivot, and turns linked
 * views by the same step. It then rebuilds the view's on-screen outline and passes it to the slide
 * for rotation-trigger and collision checks. doStepNumberAnim gathers the starting geometry, then
 * either applies the rotation at once or animates it while the calling thread pauses.
 */
package com.pelbelor.courseware.helper;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Region;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;

import com.pelbelor.courseware.PPTGroupView;
import com.pelbelor.courseware.PPTLineView;
import com.pelbelor.courseware.R;
import com.pelbelor.courseware.entity.CollisionRecordEntity;
import com.pelbelor.courseware.entity.CollisionSlideEdgeEntity;
import com.pelbelor.courseware.entity.ShapeRotateEntity;
import com.pelbelor.courseware.entity.SpinAttachViewCollisionEntity;
import com.pelbelor.courseware.entity.WaitBlockEntity;
import com.pelbelor.courseware.util.PPTUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseAnimationBlockSpinHelper extends BaseBlockHelper {

    /**
     * 时长
     */
    protected long animTime;
    /**
     * 旋转角度
     */
    protected float angleValue;
    /**
     * Absolute rotation the step ends on: the starting rotation plus angleValue; also forced on
     * cancel.
     */
    private float endValue;
    /**
     * 目标组件
     */
    protected View targetView;
    ObjectAnimator animator;
    /**
     * Rotation animator left on the view by an earlier step, read from the ppt_rotation_anim_id
     * tag slot.
     */
    ObjectAnimator lastAnim;
    private WaitBlockEntity touchViewTag;
    /**
     * [旋转分割]的线段集
     */
    private List<ShapeRotateEntity> rotateEntities;
    private CollisionSlideEdgeEntity edgeEntity;
    private List<CollisionRecordEntity> recordEntities;
    /**
     * Screen position of the center of the view's unscaled box; afterRotation re-reads it after
     * every step.
     */
    PointF vCenterPoint;
    private PointF pivotPoint;  //旋转轴点
    private float oriRotation;
    /**
     * Rotation seen at the previous afterRotation call, so each call only applies the change since
     * then.
     */
    private float lastRotation;
    /**
     * Reference angle from the tag, plus initRotateAngle for line views; trigger angles are
     * measured from it.
     */
    private float oldRotation = 0f;
    private float lastProduceAngle = 0f;
    private Region movingRegion;
    private List<PointF> shapePoints;
    private List<PointF> shapeCurrentPoints;
    /**
     * Clip for Region.setPath spanning ±10000, so outlines inside that range are not cut.
     */
    private Region biggestRegion;
    /**
     * Screen location of slideView, added to slide coordinates to get screen points.
     */
    private int[] cLocation = new int[2];

    /**
     * The corners, center and path are reused on every afterRotation call instead of being
     * allocated per frame.
     */
    private PointF leftTop = new PointF();
    private PointF rightTop = new PointF();
    private PointF rightBottom = new PointF();
    private PointF leftBottom = new PointF();
    private PointF center = new PointF();
    private PointF currentPoint;
    private Path path = new Path();
    private ViewGroup viewParent;
    private PointF startPoint;
    /**
     * Offset of a PPTGroupView parent; stays 0 for any other parent.
     */
    private float parentX = 0f;
    private float parentY = 0f;
    private boolean isNeedSleep = true;

    private List<SpinAttachViewCollisionEntity> allAttachLinkViews;


    protected void doStepNumberAnim() {
        // If an earlier rotation on this view is still running, it is cancelled on the view's
        // thread. The 50 ms sleep gives that posted cancel time to run before the rotation is read
        // below.
        lastAnim = (ObjectAnimator) targetView.getTag(R.id.ppt_rotation_anim_id);
        if (lastAnim != null && lastAnim.isStarted()) {
            targetView.post(new Runnable() {
                @Override
                public void run() {
                    lastAnim.cancel();
                }
            });
            try {
                Thread.sleep(50L);
            } catch (InterruptedException v_e) {
                v_e.printStackTrace();
            }
        }
        biggestRegion = new Region();
        biggestRegion.set(-10000, -10000, 10000, 10000);
        // The tag must be a WaitBlockEntity; its shape points, rotation and target id drive the
        // whole step.
        touchViewTag = (WaitBlockEntity) targetView.getTag();
        shapePoints = touchViewTag.shapePoints;
        shapeCurrentPoints = touchViewTag.shapeCurrentPoints;
        if (targetView instanceof PPTLineView) {
            PPTLineView v_testView = (PPTLineView) targetView;
            oldRotation = (float) touchViewTag.Rotation + v_testView.initRotateAngle;
        } else
            {
            oldRotation = (float) touchViewTag.Rotation;
        }
        slideView.getLocationOnScreen(cLocation);
        viewParent = (ViewGroup) targetView.getParent();
        if (viewParent instanceof PPTGroupView) {
            parentX = viewParent.getX();
            parentY = viewParent.getY();
        }
        movingRegion = new Region();
        //旋转分割集
        rotateEntities = slideView.getRotateEntities(touchViewTag.TargetId);
        //动线时边缘集
        edgeEntity = new CollisionSlideEdgeEntity();
        edgeEntity.dragId = touchViewTag.TargetId;
        edgeEntity.dragName = touchViewTag.TargetName;
        //碰撞集
        recordEntities = slideView.getCollisionTargetShapes(touchViewTag.TargetId);

        float l_scaleXtmp = 1f;
        float l_scaleYtmp = 1f;

        // Pivot factors: X maps 0 to the middle, -1 to the left edge and 1 to the right edge. Y is
        // inverted: 1 gives 0 (top), 0.5 gives 0.5 (upper quarter), 0 keeps 1 (middle) and -1
        // gives 2 (bottom).
        l_scaleXtmp = (float) (touchViewTag.PlayRotateX + 1);
        if (touchViewTag.PlayRotateY > 0)
            l_scaleYtmp = (float) (1 - touchViewTag.PlayRotateY);
        else if (touchViewTag.PlayRotateY < 0)
            l_scaleYtmp = (float) (Math.abs(touchViewTag.PlayRotateY) + 1);

        //指定中心x点
        float l_xCenter = l_scaleXtmp * targetView.getMeasuredWidth() * targetView.getScaleX() / 2f;
        //指定中心y点
        float l_yCenter = l_scaleYtmp * targetView.getMeasuredHeight() * targetView.getScaleY() / 2f;

        //view矩形正中心
        vCenterPoint = new PointF(parentX + targetView.getX() + cLocation[0] + targetView.getMeasuredWidth() / 2f,
                parentY + targetView.getY() + cLocation[1] + targetView.getMeasuredHeight() / 2f);

        // Unrotated pivot: the scaled box's left/top edge, inset by (w - w*scale)/2, plus the
        // factor offset. For example, width 200, scaleX 0.5 and factor 1 give 50 + 50 = 100 from
        // getX, the box middle.
        PointF pivotPointOri = new PointF(parentX + targetView.getX() + cLocation[0] + l_xCenter + (targetView.getMeasuredWidth() - targetView.getMeasuredWidth() * targetView.getScaleX()) / 2f,
                parentY + targetView.getY() + cLocation[1] + l_yCenter + (targetView.getMeasuredHeight() - targetView.getMeasuredHeight() * targetView.getScaleY()) / 2f);
        oriRotation = targetView.getRotation();
        lastRotation = targetView.getRotation();
        // The pivot is turned with the view's current rotation about vCenterPoint to give its real
        // screen position.
        pivotPoint = PPTUtils.rotatePoint(pivotPointOri, vCenterPoint, oriRotation, 1f);

        //旋转修改前的坐标点
        currentPoint = new PointF();

        final float by = targetView.getRotation();
        // endValue builds on the current rotation, so repeated steps accumulate. lastProduceAngle
        // starts at the turn already made from oldRotation, so trigger checks cover only new
        // motion.
        endValue = angleValue + by;
        lastProduceAngle = targetView.getRotation() - oldRotation;

        // Zero duration: linked views are collected, the final rotation is set and afterRotation
        // runs once, with no pause.
        if (animTime == 0) {
            allAttachLinkViews = new ArrayList<>();
            SpinAttachViewCollisionEntity.getSpinAttachViews(touchViewTag, allAttachLinkViews, slideView, touchViewTag.TargetId, cLocation);
            targetView.setRotation(endValue);
            afterRotation();
        } else {
            animator = ObjectAnimator.ofFloat(targetView, "rotation", by, endValue);
            animator.setDuration(animTime);
            animator.setInterpolator(new LinearInterpolator());

            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    // Linked views are gathered at start, before the first update needs them.
                    allAttachLinkViews = new ArrayList<>();
                    SpinAttachViewCollisionEntity.getSpinAttachViews(touchViewTag, allAttachLinkViews, slideView, touchViewTag.TargetId, cLocation);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    resumeThread();
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    // On cancel the view still jumps to endValue and afterRotation applies that
                    // last change. Position, linked views and collisions then match the full
                    // angle.
                    targetView.setRotation(endValue);
                    afterRotation();
                    resumeThread();
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            //信息采集
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                // Every frame runs afterRotation, so orbiting and collision checks follow the
                // animation.
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    afterRotation();
                }
            });
            slideView.post(new Runnable() {
                @Override
                public void run() {
                    if (targetView != null && slideView != null) {
                        slideView.collectAllAnim(animator);
                        // Storing the animator in the tag slot lets a later step find and cancel
                        // it at the top of this method.
                        targetView.setTag(R.id.ppt_rotation_anim_id, animator);
                        animator.start();
                    }
                }
            });
            // The calling thread is recorded and paused; onAnimationEnd or onAnimationCancel
            // resumes it.
            currentThread = Thread.currentThread();
            pauseThread();
        }
    }

    private void afterRotation() {
        float curRotation = targetView.getRotation();
        // Only the change since the last call is applied. vCenterPoint is rotated about pivotPoint
        // by that change and the shift is added to the translation. A 180 degree change with the
        // pivot 100 px left of center moves the view 200 px left.
        float rotationTmp = curRotation - lastRotation;
        PointF currentAfter = PPTUtils.rotatePoint(vCenterPoint, pivotPoint, rotationTmp, 1f);
        // A zero change skips both the shift and the update of linked views.
        if (rotationTmp > 0 || rotationTmp < 0) {
            targetView.setTranslationX(targetView.getTranslationX() + (currentAfter.x - vCenterPoint.x));
            targetView.setTranslationY(targetView.getTranslationY() + (currentAfter.y - vCenterPoint.y));
            //连带更新与之相连的视图位置坐标点
            SpinAttachViewCollisionEntity.spinAttachViewsRotateAndCheckCollision(allAttachLinkViews, rotationTmp, cLocation, pivotPoint);//合体关联先旋转
        }
        lastRotation = curRotation;
        // vCenterPoint is re-read from the moved view rather than taken from currentAfter; l_left
        // and l_right hold its x and y.
        float l_left = parentX + targetView.getX() + cLocation[0] + targetView.getMeasuredWidth() / 2f;
        float l_right = parentY + targetView.getY() + cLocation[1] + targetView.getMeasuredHeight() / 2f;
        vCenterPoint.x = l_left;
        vCenterPoint.y = l_right;
        //收集本次的线段集回到最初原角度的旋转角度
        float followAngle = curRotation - oldRotation;
        if (lastProduceAngle != followAngle)
            slideView.startRotatingMaybeTrigger(lastProduceAngle, followAngle, rotateEntities);
        lastProduceAngle = followAngle;
        float scaleXR = targetView.getScaleX();
        float scaleYR = targetView.getScaleY();

        // Top-left of the scaled, unrotated box in slide coordinates, without the screen offset
        // used for vCenterPoint, truncated to int.
        int l_p_left = (int) (parentX + targetView.getX() + (targetView.getMeasuredWidth() - targetView.getMeasuredWidth() * scaleXR) / 2f);
        int l_p_top = (int) (parentY + targetView.getY() + (targetView.getMeasuredHeight() - targetView.getMeasuredHeight() * scaleYR) / 2f);

        // Each tag shape point is scaled, offset and turned about the box center into the matching
        // shapeCurrentPoints entry, which is updated in place. That list must therefore be at
        // least as long as shapePoints.
        if (shapePoints != null && !shapePoints.isEmpty() &&
                shapeCurrentPoints != null && !shapeCurrentPoints.isEmpty()) {
            center.x = l_p_left + targetView.getMeasuredWidth() * scaleXR / 2f;
            center.y = l_p_top + targetView.getMeasuredHeight() * scaleYR / 2f;

            path.reset();
            for (int i = 0; i < shapePoints.size(); i++) {
                PointF ppp = shapePoints.get(i);
                PointF paa = shapeCurrentPoints.get(i);
                paa.x = ppp.x * scaleXR + l_p_left;
                paa.y = ppp.y * scaleYR + l_p_top;
                PPTUtils.rotatePointToTarget(paa, center, curRotation, 1f);
                if (path.isEmpty())
                    path.moveTo(paa.x, paa.y);
                else
                    path.lineTo(paa.x, paa.y);

            }
        } else {
            // Without shape points the outline is the box's four corners, each turned about its
            // center.
            leftTop.x = l_p_left;
            leftTop.y = l_p_top;

            rightTop.x = l_p_left + targetView.getMeasuredWidth() * scaleXR;
            rightTop.y = l_p_top;

            rightBottom.x = l_p_left + targetView.getMeasuredWidth() * scaleXR;
            rightBottom.y = l_p_top + targetView.getMeasuredHeight() * scaleYR;

            leftBottom.x = l_p_left;
            leftBottom.y = l_p_top + targetView.getMeasuredHeight() * scaleYR;

            center.x = l_p_left + targetView.getMeasuredWidth() * scaleXR / 2f;
            center.y = l_p_top + targetView.getMeasuredHeight() * scaleYR / 2f;

            //当前的坐标集
            PPTUtils.rotatePointToTarget(leftTop, center, curRotation, 1f);
            PPTUtils.rotatePointToTarget(rightTop, center, curRotation, 1f);
            PPTUtils.rotatePointToTarget(rightBottom, center, curRotation, 1f);
            PPTUtils.rotatePointToTarget(leftBottom, center, curRotation, 1f);

            path.reset();
            path.moveTo(leftTop.x, leftTop.y);
            path.lineTo(rightTop.x, rightTop.y);
            path.lineTo(rightBottom.x, rightBottom.y);
            path.lineTo(leftBottom.x, leftBottom.y);
        }
        // The closed path, clipped to biggestRegion, becomes movingRegion and goes with the
        // collision records and edge entity to the slide's collision check.
        path.close();

        movingRegion.setEmpty();
        movingRegion.setPath(path, biggestRegion);
        //移动碰撞检测
        slideView.startMovingMaybeCollision(movingRegion, recordEntities, edgeEntity, false);
    }

    @Override
    public void cancel() {
        super.cancel();
        if (slideView != null) {
            slideView.post(new Runnable() {
                @Override
                public void run() {
                    // Posted to the slide's thread; isStarted skips an animator that never started
                    // or has finished.
                    if (animator != null && animator.isStarted())
                        animator.cancel();
                }
            });
        }
    }
}
