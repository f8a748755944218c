/*
 * Gathers every view attached to a block into spin collision entries, following each attached
 * view's own block so that attachments of attachments are gathered too. On each rotation step of
 * the main block, it turns the gathered views by the same angle and moves them so their centers
 * follow the main center. It then fires rotation triggers and runs collision checks for them.
 * getSpinAttachViews must run first, because it seeds vCenterPoint, oldRotation, lastRotation and
 * lastProduceAngle. spinAttachViewsRotateAndCheckCollision reads these fields and rewrites them
 * after every step, so each step starts from where the previous one left the view.
 */
package com.pelbelor.courseware.entity;

import android.graphics.PointF;
import android.graphics.Region;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.pelbelor.courseware.CoursewareSlideView;
import com.pelbelor.courseware.PPTGroupView;
import com.pelbelor.courseware.PPTLineView;
import com.pelbelor.courseware.util.PPTUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SpinAttachViewCollisionEntity extends AttachViewCollisionEntity implements Serializable {

    //这是个变化值，在翻转时会更新该值，再计算两者偏移值等
    public PointF vCenterPoint;     //虚拟中心点

    /**
     * The view's rotation after the most recent step; it is set when the entry is gathered and
     * again after each spin.
     */
    public float lastRotation = 0;
    public float lastProduceAngle = 0;     //main最近一次产生了多大角度

    public SpinAttachViewCollisionEntity(View attachView, CoursewareSlideView coursewareSlideView) {
        super(attachView, coursewareSlideView);
    }

    /**
     * Fills the given list with one entry per reachable attached view, skipping the picked block
     * and locked blocks. If the list passed in is null, a new list is made inside this call and
     * shared only with its recursive calls.
     */
    public static void getSpinAttachViews(WaitBlockEntity waitBlockEntity, List<SpinAttachViewCollisionEntity> spinAttachViewCollisionEntities,
                                          CoursewareSlideView coursewareSlideView, String localTargetId, int[] location) {
        // Does nothing when the block is null, has no attached views, or when localTargetId is
        // empty.
        if (waitBlockEntity != null && waitBlockEntity.attachViews != null && !waitBlockEntity.attachViews.isEmpty() && !TextUtils.isEmpty(localTargetId)) {
            //记录main
            List<SpinAttachViewCollisionEntity> target = spinAttachViewCollisionEntities;
            for (int i = 0; i < waitBlockEntity.attachViews.size(); i++) {
                View attachView = waitBlockEntity.attachViews.get(i);
                if (target == null) {
                    target = new ArrayList<>();
                }
                //需要把main和behavior分开
                SpinAttachViewCollisionEntity attachViewCollisionEntity = new SpinAttachViewCollisionEntity(attachView, coursewareSlideView);
                // Each attached view must carry its own WaitBlockEntity as its tag, because the
                // cast and the TargetId read below depend on it.
                WaitBlockEntity targetBlockEntity = (WaitBlockEntity) attachView.getTag();
                //不记录pick和沉睡中的div
                if (!targetBlockEntity.TargetId.equals(localTargetId) && !targetBlockEntity.IsPlayLock) {
                    // The check compares the new entry with those already gathered, using the
                    // entity's equals, before any state is filled in.
                    if (!target.contains(attachViewCollisionEntity)) {
                        attachViewCollisionEntity.shapePoints = targetBlockEntity.shapePoints;
                        attachViewCollisionEntity.shapeCurrentPoints = targetBlockEntity.shapeCurrentPoints;
                        attachViewCollisionEntity.movingRegion = new Region();
                        attachViewCollisionEntity.edgeEntity = new CollisionSlideEdgeEntity();
                        attachViewCollisionEntity.edgeEntity.dragId = targetBlockEntity.TargetId;
                        attachViewCollisionEntity.edgeEntity.dragName = targetBlockEntity.TargetName;
                        attachViewCollisionEntity.recordEntities = coursewareSlideView.getCollisionTargetShapes(targetBlockEntity.TargetId);
                        attachViewCollisionEntity.rotateEntities = coursewareSlideView.getRotateEntities(targetBlockEntity.TargetId);
                        //绑在线上的div也要记录跟main原始(旧)的角度差
                        if (attachView instanceof PPTLineView) {
                            PPTLineView currentPPTLineView = (PPTLineView) attachView;
                            // For a line view, the reference angle includes the line's initial
                            // angle. For example, Rotation 30 plus initRotateAngle 45 gives
                            // oldRotation 75.
                            attachViewCollisionEntity.oldRotation = (float) targetBlockEntity.Rotation + currentPPTLineView.initRotateAngle;
                        } else {
                            attachViewCollisionEntity.oldRotation = (float) targetBlockEntity.Rotation;
                        }
                        attachViewCollisionEntity.oriRotation = attachView.getRotation();
                        //last表示“缓存”的
                        attachViewCollisionEntity.lastRotation = attachView.getRotation();
                        // The angle already produced relative to the reference. For example, a
                        // view at rotation 80 with oldRotation 75 starts at 5, so the first
                        // trigger compares against 5 and not 0.
                        attachViewCollisionEntity.lastProduceAngle = attachView.getRotation() - attachViewCollisionEntity.oldRotation;
                        //判断绑在线上的是否有group
                        ViewGroup attachViewParent = (ViewGroup) attachView.getParent();
                        if (attachViewParent instanceof PPTGroupView) {
                            attachViewCollisionEntity.attachViewParent = attachViewParent;
                            attachViewCollisionEntity.parentX = attachViewParent.getX();
                            attachViewCollisionEntity.parentY = attachViewParent.getY();
                        }
                        //顺便记录下location偏移值
                        float behaviorCenterX = attachViewCollisionEntity.parentX + attachView.getX() + location[0] + attachView.getMeasuredWidth() / 2f;
                        float behaviorCenterY = attachViewCollisionEntity.parentY + attachView.getY() + location[1] + attachView.getMeasuredHeight() / 2f;
                        attachViewCollisionEntity.vCenterPoint = new PointF(behaviorCenterX, behaviorCenterY);
                        target.add(attachViewCollisionEntity);
                        // Recurses only for a view newly added to the list, so views attached to
                        // attached views are collected into the same list, and blocks attached to
                        // each other are not walked again.
                        getSpinAttachViews(targetBlockEntity, target, coursewareSlideView, localTargetId, location);
                    }
                }
            }
        }
    }

    /**
     * Applies one rotation step of rotateAngle degrees to every gathered view, using vCenterPoint,
     * the main block's center, as the pivot for moving the views.
     */
    public static void spinAttachViewsRotateAndCheckCollision(List<SpinAttachViewCollisionEntity> spinAttachViewCollisionEntities,
                                                              float rotateAngle, int[] location, PointF vCenterPoint) {
        //翻转behaviors
        if (spinAttachViewCollisionEntities != null && !spinAttachViewCollisionEntities.isEmpty()) {
            for (int i = 0; i < spinAttachViewCollisionEntities.size(); i++) {
                SpinAttachViewCollisionEntity attachViewCollisionEntity = spinAttachViewCollisionEntities.get(i);
                View currentAttachView = attachViewCollisionEntity.attachView;
                //旋转
                currentAttachView.setRotation(currentAttachView.getRotation() + rotateAngle);
                //需要计算vCenterPoint坐标点在旋转后的新坐标位置，并根据你的新坐标对其所在的attachView进行位移操作
                PointF targetPoint = PPTUtils.rotatePoint(attachViewCollisionEntity.vCenterPoint, vCenterPoint, rotateAngle, 1f);
                //只有旋转角度不为0时才位移
                if (rotateAngle > 0 || rotateAngle < 0) {
                    // Translation adds the center's delta. For example, a center moving from
                    // (150,200) to (140,210) adds -10 to X and +10 to Y.
                    currentAttachView.setTranslationX(currentAttachView.getTranslationX() + (targetPoint.x - attachViewCollisionEntity.vCenterPoint.x));
                    currentAttachView.setTranslationY(currentAttachView.getTranslationY() + (targetPoint.y - attachViewCollisionEntity.vCenterPoint.y));
                }
                attachViewCollisionEntity.lastRotation = currentAttachView.getRotation();
                //主动替换pick移动后的vCenterPoint坐标值
                float targetVCenterX = attachViewCollisionEntity.parentX + currentAttachView.getX() + location[0] + currentAttachView.getMeasuredWidth() / 2f;
                float targetVCenterY = attachViewCollisionEntity.parentY + currentAttachView.getY() + location[1] + currentAttachView.getMeasuredHeight() / 2f;
                attachViewCollisionEntity.vCenterPoint.x = targetVCenterX;
                attachViewCollisionEntity.vCenterPoint.y = targetVCenterY;
                //只要有旋转，则去检测碰撞，先得到main共计产生的角度，之后再触发触碰
                //main最近一次rotation旋转角 = 当前main总共旋转角 - 原始角度差(target旧的角度减去main旧的角度)
                float rotateProduceAngle = currentAttachView.getRotation() - attachViewCollisionEntity.oldRotation;
                //该次旋转和上次的值相同则不触发
                if (attachViewCollisionEntity.lastProduceAngle != rotateProduceAngle) {
                    //触发旋转触碰
                    attachViewCollisionEntity.coursewareSlideView.startRotatingMaybeTrigger(attachViewCollisionEntity.lastProduceAngle, rotateProduceAngle, attachViewCollisionEntity.rotateEntities);
                }
                // Stored after the trigger so the next step passes it as the previous angle.
                attachViewCollisionEntity.lastProduceAngle = rotateProduceAngle;
                //每次翻转都执行碰撞检测
                attachViewCollisionEntity.collisionCheckWhenMovingNoMatterMoveOrRotation(currentAttachView, attachViewCollisionEntity.parentX, attachViewCollisionEntity.parentY);
            }
        }
    }
}
