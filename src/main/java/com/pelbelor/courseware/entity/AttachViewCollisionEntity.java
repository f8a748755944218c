/*
 * Moves and rotates the views attached to a dragged slide shape along with it, and feeds each
 * attached view's current outline to CoursewareSlideView for collision checks. getAttachViews
 * walks the WaitBlockEntity attachment tree depth first and builds one entry per attached view,
 * holding its points, collision targets, rotation entities and group offset. The static drag
 * helpers then shift or orbit every entry and call collisionCheckWhenMovingNoMatterMoveOrRotation,
 * which rebuilds the outline path and region. Entries must come from getAttachViews before any
 * drag call, because only it creates movingRegion and the collision lists.
 */
package com.pelbelor.courseware.entity;

import android.graphics.Path;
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
import java.util.Objects;

public class AttachViewCollisionEntity implements Serializable {
    public View attachView;//挂靠view
    /**
     * Outline in the view's own unscaled coordinates; this is the same list object as the child
     * WaitBlockEntity's, not a copy.
     */
    public List<PointF> shapePoints;//记录当前位置的图形点 需要实时更新
    /**
     * Rewritten in place on every collision check, so the child WaitBlockEntity sees the new
     * positions through the shared list.
     */
    public List<PointF> shapeCurrentPoints;//当前各点坐标 需要实时更新
    /**
     * Reused region of the current outline; it stays null until getAttachViews sets it.
     */
    public Region movingRegion;

    public List<CollisionRecordEntity> recordEntities;
    public CollisionSlideEdgeEntity edgeEntity;
    /**
     * Model rotation the view started from, including a line view's initial angle; it is
     * subtracted from oriRotation to get the rotation trigger delta.
     */
    public float oldRotation = 0;
    public float oriRotation = 0;
    /**
     * Position of an enclosing PPTGroupView, added to the view's own position; it stays zero when
     * the parent is not a group.
     */
    public float parentX = 0, parentY = 0;

    public ViewGroup attachViewParent;
    protected PointF leftTop = new PointF(),rightTop = new PointF(),rightBottom = new PointF(),leftBottom = new PointF(),center = new PointF();
    protected Path path = new Path();
    /**
     * Clip box for setPath; any part of the outline beyond ±10000 on either axis is cut off.
     */
    private Region biggestRegion=new Region(-10000,-10000,10000,10000);
    public List<ShapeRotateEntity> rotateEntities;
    public CoursewareSlideView coursewareSlideView;

    public AttachViewCollisionEntity(View attachView,CoursewareSlideView coursewareSlideView) {
        this.attachView = attachView;
        this.coursewareSlideView = coursewareSlideView;
    }

    public void collisionCheckWhenMovingNoMatterMoveOrRotation(View moveAttachView,float extralTransX,float extralTransY){
        float scale = moveAttachView.getScaleX();
        // The scaled box starts half the lost size further in, matching a scale about the view's
        // center. For example, width 100 at scale 0.8 adds (100 - 80) / 2 = 10 to left. Only
        // scaleX is read, and it is used for both axes.
        int left = (int) (extralTransX + moveAttachView.getX() + (moveAttachView.getMeasuredWidth() - moveAttachView.getMeasuredWidth() * scale) / 2);
        int top = (int) (extralTransY + moveAttachView.getY() + (moveAttachView.getMeasuredHeight() - moveAttachView.getMeasuredHeight() * scale) / 2);
        float rotation = moveAttachView.getRotation();
        // Without its own outline points, the view is treated as its scaled bounding box, whose
        // four corners are rotated about its center.
        if (shapePoints == null || shapePoints.isEmpty() || shapeCurrentPoints == null || shapeCurrentPoints.isEmpty()) {
            leftTop.x = left;
            leftTop.y = top;
            rightTop.x = left + moveAttachView.getMeasuredWidth() * scale;
            rightTop.y = top;
            rightBottom.x = left + moveAttachView.getMeasuredWidth() * scale;
            rightBottom.y = top + moveAttachView.getMeasuredHeight() * scale;
            leftBottom.x = left;
            leftBottom.y = top + moveAttachView.getMeasuredHeight() * scale;
            center.x = left + moveAttachView.getMeasuredWidth() * scale / 2;
            center.y = top + moveAttachView.getMeasuredHeight() * scale / 2;
            //依照中心点旋转
            PPTUtils.rotatePointToTarget(leftTop, center, rotation, 1.0f);
            PPTUtils.rotatePointToTarget(rightTop, center, rotation, 1.0f);
            PPTUtils.rotatePointToTarget(rightBottom, center, rotation, 1.0f);
            PPTUtils.rotatePointToTarget(leftBottom, center, rotation, 1.0f);
            path.reset();
            path.moveTo(leftTop.x, leftTop.y);
            path.lineTo(rightTop.x, rightTop.y);
            path.lineTo(rightBottom.x, rightBottom.y);
            path.lineTo(leftBottom.x, leftBottom.y);
        }else {
            center.x = left + moveAttachView.getMeasuredWidth() * scale / 2;
            center.y = top + moveAttachView.getMeasuredHeight() * scale / 2;
            path.reset();
            // Each stored point is scaled from the box's top left, rotated about the center and
            // written into the matching index of shapeCurrentPoints, which must be at least as
            // long as shapePoints.
            for (int i = 0; i < shapePoints.size(); i++) {
                PointF oriPointF = shapePoints.get(i);
                PointF point = shapeCurrentPoints.get(i);
                point.x = left + oriPointF.x * scale;
                point.y = top + oriPointF.y * scale;
                PPTUtils.rotatePointToTarget(point, center, rotation, 1.0f);
                if (path.isEmpty()) {
                    path.moveTo(point.x, point.y);
                } else {
                    path.lineTo(point.x, point.y);
                }
            }
        }
        path.close();

        movingRegion.setEmpty();
        movingRegion.setPath(path, biggestRegion);

        coursewareSlideView.startMovingMaybeCollision(movingRegion, recordEntities, edgeEntity,false);
    }

    public static void getAttachViews(WaitBlockEntity waitBlockEntity, List<AttachViewCollisionEntity> viewsRecord, CoursewareSlideView coursewareSlideView, String selectedID) {
        // Nothing is collected when the block has no attached views or no selected id is given.
        if (waitBlockEntity == null || waitBlockEntity.attachViews == null || waitBlockEntity.attachViews.isEmpty() || TextUtils.isEmpty(selectedID)) {
            return;
        }
        for (int j = 0; j < waitBlockEntity.attachViews.size(); j++) {
            View attachedView = waitBlockEntity.attachViews.get(j);
            if (viewsRecord == null) {
                viewsRecord = new ArrayList<>();
            }
            AttachViewCollisionEntity attachViewCollisionEntity = new AttachViewCollisionEntity(attachedView,coursewareSlideView);
            WaitBlockEntity childWaitEntity = (WaitBlockEntity) attachedView.getTag();
            // The selected shape is never recorded as attached, even when reached through a chain
            // of attachments, and nothing below it is walked from here.
            if (childWaitEntity.TargetId.equals(selectedID)) {
                continue;
            }
            // A play-locked view is skipped together with everything attached beneath it, since
            // the recursion happens only for recorded views.
            if (childWaitEntity.IsPlayLock) {
                continue;
            }
            // contains compares by attached view, so a view reached by two paths is recorded once,
            // and its children are walked only the first time.
            if (!viewsRecord.contains(attachViewCollisionEntity)) {
                attachViewCollisionEntity.shapePoints = childWaitEntity.shapePoints;
                attachViewCollisionEntity.shapeCurrentPoints = childWaitEntity.shapeCurrentPoints;
                attachViewCollisionEntity.movingRegion = new Region();
                attachViewCollisionEntity.edgeEntity = new CollisionSlideEdgeEntity();
                attachViewCollisionEntity.edgeEntity.dragId = childWaitEntity.TargetId;
                attachViewCollisionEntity.edgeEntity.dragName = childWaitEntity.TargetName;
                attachViewCollisionEntity.recordEntities = coursewareSlideView.getCollisionTargetShapes(childWaitEntity.TargetId);
                attachViewCollisionEntity.rotateEntities = coursewareSlideView.getRotateEntities(childWaitEntity.TargetId);
                // A line view's rotation baseline adds its initial angle to the model rotation;
                // for example, Rotation 30 plus initRotateAngle 10 gives 40.
                if (attachedView instanceof PPTLineView) {
                    PPTLineView pptLineView = (PPTLineView) attachedView;
                    attachViewCollisionEntity.oldRotation = (float) childWaitEntity.Rotation + pptLineView.initRotateAngle;
                } else {
                    attachViewCollisionEntity.oldRotation = (float) childWaitEntity.Rotation;
                }
                attachViewCollisionEntity.oriRotation = attachedView.getRotation();
                // Only a PPTGroupView parent is remembered, along with its position, so later
                // checks and resetShapeGroupAfterDragShape can account for the group.
                ViewGroup parent = (ViewGroup) attachedView.getParent();
                if (parent instanceof PPTGroupView) {
                    attachViewCollisionEntity.attachViewParent = parent;
                    attachViewCollisionEntity.parentX = parent.getX();
                    attachViewCollisionEntity.parentY = parent.getY();
                }
                // Adding before recursing keeps every parent ahead of the views attached to it in
                // the list.
                viewsRecord.add(attachViewCollisionEntity);
                getAttachViews(childWaitEntity, viewsRecord, coursewareSlideView, selectedID);
            }
        }
    }


    public static void resetShapeGroupAfterDragShape(List<AttachViewCollisionEntity> attachViews, CoursewareSlideView coursewareSlideView) {
        if (attachViews != null && !attachViews.isEmpty()) {
            for (int i = 0; i < attachViews.size(); i++) {
                AttachViewCollisionEntity attachViewCollisionEntity = attachViews.get(i);
                if (attachViewCollisionEntity.attachViewParent != null) {
                    coursewareSlideView.resetShapeGroupAfterDragShape(attachViewCollisionEntity.attachViewParent, attachViewCollisionEntity.attachView);
                }
            }
        }
    }

    public static void attachViewsTransAndCheckCollision(List<AttachViewCollisionEntity> attachViews, float transX, float transY) {
        if (attachViews != null && !attachViews.isEmpty()) {
            for (int j = 0; j < attachViews.size(); j++) {
                AttachViewCollisionEntity attachViewCollisionEntity = attachViews.get(j);
                View attachedView = attachViewCollisionEntity.attachView;
                // The outline is computed before this step's shift is added, so the region checked
                // is the position reached by the previous call.
                attachViewCollisionEntity.collisionCheckWhenMovingNoMatterMoveOrRotation(attachedView, attachViewCollisionEntity.parentX, attachViewCollisionEntity.parentY);
                attachedView.setTranslationX(attachedView.getTranslationX() + transX);
                attachedView.setTranslationY(attachedView.getTranslationY() + transY);
            }
        }
    }

    public static void attachViewsRotateAndCheckCollision(List<AttachViewCollisionEntity> attachViews, float angle, int[] location, PointF center) {
        if (attachViews != null && !attachViews.isEmpty()) {
            for (int j = 0; j < attachViews.size(); j++) {
                AttachViewCollisionEntity attachViewCollisionEntity = attachViews.get(j);
                View attachedView = attachViewCollisionEntity.attachView;
                float viewCenterX = attachViewCollisionEntity.parentX + attachedView.getX() + location[0] + attachedView.getMeasuredWidth() / 2.0f;
                float viewCenterY = attachViewCollisionEntity.parentY + attachedView.getY() + location[1] + attachedView.getMeasuredHeight() / 2.0f;
                PointF pointF = new PointF(viewCenterX, viewCenterY);
                PointF rotatePoint = PPTUtils.rotatePoint(pointF, center, angle, 1.0f);
                // A zero angle changes nothing and skips both the trigger and the collision
                // checks.
                if (angle > 0 || angle < 0) {
                    // Shifting by the center's displacement makes the view orbit the pivot, while
                    // adding angle to its rotation keeps its orientation turning with the drag.
                    attachedView.setTranslationX(attachedView.getTranslationX() + (rotatePoint.x - pointF.x));
                    attachedView.setTranslationY(attachedView.getTranslationY() + (rotatePoint.y - pointF.y));
                    attachViewCollisionEntity.oriRotation += angle;
                    attachedView.setRotation(attachViewCollisionEntity.oriRotation);
                    // Example: oldRotation 30 and oriRotation 30 before a 15 degree step give
                    // diffRotate 15, the total turn from the starting rotation.
                    float diffRotate = attachViewCollisionEntity.oriRotation - attachViewCollisionEntity.oldRotation;
                    attachViewCollisionEntity.coursewareSlideView.startRotatingMaybeTrigger(diffRotate, attachViewCollisionEntity.rotateEntities);
                    // Unlike in the translation helper, the outline here is rebuilt after the view
                    // has moved.
                    attachViewCollisionEntity.collisionCheckWhenMovingNoMatterMoveOrRotation(attachedView, attachViewCollisionEntity.parentX, attachViewCollisionEntity.parentY);
                }
            }
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        AttachViewCollisionEntity that = (AttachViewCollisionEntity) o;
        return Objects.equals(attachView, that.attachView);
    }

    @Override
    public int hashCode() {
        return Objects.hash(attachView);
    }
}
