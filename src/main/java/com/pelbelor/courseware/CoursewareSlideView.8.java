package com.pelbelor.courseware;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Region;
import android.text.TextUtils;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import com.pelbelor.courseware.entity.AttachViewCollisionEntity;
import com.pelbelor.courseware.entity.CollisionRecordEntity;
import com.pelbelor.courseware.entity.CollisionSlideEdgeEntity;
import com.pelbelor.courseware.entity.LogicConditionBlockCollisionEntity;
import com.pelbelor.courseware.entity.PPTSensorsEntity;
import com.pelbelor.courseware.entity.Presentation;
import com.pelbelor.courseware.entity.ShapeRotateEntity;
import com.pelbelor.courseware.entity.WaitBlockEntity;
import com.pelbelor.courseware.util.PPTConstants;
import com.pelbelor.courseware.util.PPTUtils;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CoursewareSlideView extends BaseTurnPageLayout implements View.OnFocusChangeListener {
    public List<Runnable> allRunnables = new ArrayList<>();
    public Presentation infoEntity;
    public int currentIndex;
    private final List<WaitBlockEntity> waitBlockEntities = new ArrayList<>();

    private Region slideBiggestRegion = new Region();
    /**
     * Wrapped in a synchronized list so threads can be added from more than one thread.
     */
    private List<BasePPTThread> threadList = Collections.synchronizedList(new ArrayList<BasePPTThread>());
    protected PointF leftTop = new PointF();
    protected PointF rightTop = new PointF();
    protected PointF rightBottom = new PointF();
    protected PointF leftBottom = new PointF();
    protected PointF center = new PointF();
    protected Path path = new Path();

    /**
     * 获取Shape在这个Slide中的范围
     *
     * @param view Shape 控件
     * @return Shape在这个Slide中的范围和中心点
     */
    public synchronized Pair<Region, Point> getViewRectAndCenterInSlide(View view) {
        if (view == null)
            return null;
        Region region = new Region();
        Point retCenter = new Point();
        if (view.getParent() instanceof CoursewareSlideView) {
            float scale = view.getScaleX();
            // Moves left and top to the scaled view's visible corner, assuming scaling about the
            // view center with getScaleX used for both axes. Example: x 20, width 100, scale 0.5
            // gives 20 + (100 - 50) / 2 = 45.
            int left = (int) (view.getX() + (view.getMeasuredWidth() - view.getMeasuredWidth() * scale) / 2);
            int top = (int) (view.getY() + (view.getMeasuredHeight() - view.getMeasuredHeight() * scale) / 2);
            float rotation = view.getRotation();
            PointF center = new PointF(left + view.getMeasuredWidth() * scale / 2, top + view.getMeasuredHeight() * scale / 2);
            WaitBlockEntity tag = (WaitBlockEntity) view.getTag();
            Path path = new Path();
            // The outline is used only when both lists are non-empty. shapeCurrentPoints is
            // indexed by shapePoints' index, so it needs at least as many entries. Its points are
            // overwritten in place with slide coordinates.
            if (tag != null && tag.shapePoints != null && !tag.shapePoints.isEmpty() && tag.shapeCurrentPoints != null && !tag.shapeCurrentPoints.isEmpty()) {
                List<PointF> shapePoints = tag.shapePoints;
                List<PointF> shapeCurrentPoints = tag.shapeCurrentPoints;
                path.reset();
                for (int i = 0; i < shapePoints.size(); i++) {
                    PointF shapePoint = shapePoints.get(i);
                    PointF shapeCurrentPoint = shapeCurrentPoints.get(i);
                    // shapePoints are in the unscaled frame of the view; scale first, then offset
                    // by the visible corner, then rotate about the center.
                    shapeCurrentPoint.x = shapePoint.x * scale + left;
                    shapeCurrentPoint.y = shapePoint.y * scale + top;
                    PPTUtils.rotatePointToTarget(shapeCurrentPoint, center, rotation, 1f);
                    if (path.isEmpty())
                        path.moveTo(shapeCurrentPoint.x, shapeCurrentPoint.y);
                    else
                        path.lineTo(shapeCurrentPoint.x, shapeCurrentPoint.y);
                }
            } else {
                PointF left_top = new PointF(left, top);
                PointF right_top = new PointF(left + view.getMeasuredWidth() * scale, top);
                PointF right_bottom = new PointF(left + view.getMeasuredWidth() * scale, top + view.getMeasuredHeight() * scale);
                PointF left_bottom = new PointF(left, top + view.getMeasuredHeight() * scale);
                left_top = PPTUtils.rotatePoint(left_top, center, rotation, 1f);
                right_top = PPTUtils.rotatePoint(right_top, center, rotation, 1f);
                right_bottom = PPTUtils.rotatePoint(right_bottom, center, rotation, 1f);
                left_bottom = PPTUtils.rotatePoint(left_bottom, center, rotation, 1f);
                path.reset();
                path.moveTo(left_top.x, left_top.y);
                path.lineTo(right_top.x, right_top.y);
                path.lineTo(right_bottom.x, right_bottom.y);
                path.lineTo(left_bottom.x, left_bottom.y);
            }
            if (!path.isEmpty())
                path.close();
            region.setEmpty();
            // setPath clips to slideBiggestRegion. Any part outside it is dropped, and the region
            // is empty if the clip is empty.
            region.setPath(path, slideBiggestRegion);
            retCenter.x = (int) center.x;
            retCenter.y = (int) center.y;
        } else if (view.getParent() instanceof PPTGroupView) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                float parentCenterPointX = parent.getX() + parent.getMeasuredWidth() / 2f;
                float parentCenterPointY = parent.getY() + parent.getMeasuredHeight() / 2f;
                PointF parentCenterPoint = new PointF(parentCenterPointX, parentCenterPointY);
                float viewCenterPointX = view.getX() + parent.getX() + view.getMeasuredWidth() / 2f;
                float viewCenterPointY = view.getY() + parent.getY() + view.getMeasuredHeight() / 2f;
                PointF viewCenterPoint = new PointF(viewCenterPointX, viewCenterPointY);
                float parentRotate = parent.getRotation();
                // The child's on-screen angle is its own rotation plus the group's.
                float viewRotate = view.getRotation() + parentRotate;
                float parentScaleXY = parent.getScaleX();
                float viewScaleXY = view.getScaleX();
                // The parent rotates and scales about its own center. The child center is first
                // rotated about that point, then pushed away from it by the parent scale.
                viewCenterPoint = PPTUtils.rotatePoint(viewCenterPoint, parentCenterPoint, parentRotate, 1f);
                float disX = parentCenterPoint.x - viewCenterPoint.x;
                float disY = parentCenterPoint.y - viewCenterPoint.y;
                // newCenter = center - dis * (scale - 1). Example: parent center x 100, child
                // center x 60, dis 40, scale 1.5 gives 60 - 20 = 40, so the distance from the
                // parent center grows from 40 to 60.
                float newCenterPointX = viewCenterPoint.x - (disX * parentScaleXY - disX);
                float newCenterPointY = viewCenterPoint.y - (disY * parentScaleXY - disY);
                // The child's size is scaled by both the group scale and its own scale.
                int viewLeft = (int) (newCenterPointX - view.getMeasuredWidth() * parentScaleXY * viewScaleXY / 2);
                int viewTop = (int) (newCenterPointY - view.getMeasuredHeight() * parentScaleXY * viewScaleXY / 2);
                PointF left_top = new PointF(viewLeft, viewTop);
                PointF right_top = new PointF(viewLeft + view.getMeasuredWidth() * parentScaleXY * viewScaleXY, viewTop);
                PointF right_bottom = new PointF(viewLeft + view.getMeasuredWidth() * parentScaleXY * viewScaleXY, viewTop + view.getMeasuredHeight() * parentScaleXY * viewScaleXY);
                PointF left_bottom = new PointF(viewLeft, viewTop + view.getMeasuredHeight() * parentScaleXY * viewScaleXY);
                PointF viewRotatePoint = new PointF(viewLeft + (view.getMeasuredWidth() * parentScaleXY * viewScaleXY / 2), viewTop + (view.getMeasuredHeight() * parentScaleXY * viewScaleXY / 2));

                left_top = PPTUtils.rotatePoint(left_top, viewRotatePoint, viewRotate, 1f);
                right_top = PPTUtils.rotatePoint(right_top, viewRotatePoint, viewRotate, 1f);
                right_bottom = PPTUtils.rotatePoint(right_bottom, viewRotatePoint, viewRotate, 1f);
                left_bottom = PPTUtils.rotatePoint(left_bottom, viewRotatePoint, viewRotate, 1f);

                Path path = new Path();
                path.moveTo(left_top.x, left_top.y);
                path.lineTo(right_top.x, right_top.y);
                path.lineTo(right_bottom.x, right_bottom.y);
                path.lineTo(left_bottom.x, left_bottom.y);
                path.close();
                region.setEmpty();
                region.setPath(path, slideBiggestRegion);
                retCenter.x = (int) viewRotatePoint.x;
                retCenter.y = (int) viewRotatePoint.y;

            }
        }
        // A view whose parent is neither a slide nor a group gets an empty region and a (0, 0)
        // center, not null.
        return new Pair<>(region, retCenter);
    }

    /**
     * Collects rotate thresholds from when-blocks, rotate-condition blocks and logic collision
     * entries. Every entry is tagged with the id argument, not the block's own target, and starts
     * un-triggered.
     */
    public synchronized List<ShapeRotateEntity> getRotateEntities(String id) {
        List<ShapeRotateEntity> rotateEntities = new ArrayList<>();
        if (waitBlockEntities != null && !waitBlockEntities.isEmpty()) {
            for (int i = 0; i < waitBlockEntities.size(); i++) {
                WaitBlockEntity item = waitBlockEntities.get(i);
                if (!TextUtils.isEmpty(item.Type)) {
                    if (item.Type.equalsIgnoreCase("EventBlockTypeWhen") && !TextUtils.isEmpty(item.ConditionType) && item.ConditionType.equalsIgnoreCase("ConditionBlockTypeShapeRotate")) {
                        ShapeRotateEntity rotateEntity = new ShapeRotateEntity();
                        rotateEntity.targetId = id;
                        rotateEntity.value = item.value;
                        rotateEntity.floatRotateValue = item.floatRotateValue;
                        rotateEntity.isTrigger = false;
                        rotateEntities.add(rotateEntity);
                    }
                    if (item.Type.equalsIgnoreCase("ConditionBlockTypeShapeRotate")) {
                        ShapeRotateEntity rotateEntity = new ShapeRotateEntity();
                        rotateEntity.targetId = id;
                        rotateEntity.value = item.value;
                        rotateEntity.floatRotateValue = item.floatRotateValue;
                        rotateEntity.isTrigger = false;
                        rotateEntities.add(rotateEntity);
                    }
                }
                if (item.logicConditionBlockCollisionEntities != null && !item.logicConditionBlockCollisionEntities.isEmpty()) {
                    for (int j = 0; j < item.logicConditionBlockCollisionEntities.size(); j++) {
                        LogicConditionBlockCollisionEntity logicItem = item.logicConditionBlockCollisionEntities.get(j);
                        if (logicItem != null && !TextUtils.isEmpty(logicItem.rotateTargetId) && !TextUtils.isEmpty(logicItem.rotateValue)) {
                            ShapeRotateEntity rotateEntity = new ShapeRotateEntity();
                            rotateEntity.targetId = id;
                            rotateEntity.value = logicItem.rotateValue;
                            rotateEntity.floatRotateValue = logicItem.rotateFloatRotateValue;
                            rotateEntity.isTrigger = false;
                            rotateEntities.add(rotateEntity);
                        }
                    }
                }
            }
        }
        return rotateEntities;
    }

    /**
     * Edge-triggered band test. Value 90 with floatRotateValue 5 matches rotations 85..95, both
     * ends included. onRotateTrigger runs once on entering the band, and isTrigger is cleared on
     * leaving so the next entry fires again. value and floatRotateValue must parse as floats, or
     * Float.parseFloat throws.
     */
    public synchronized void startRotatingMaybeTrigger(float rotation, List<ShapeRotateEntity> rotateEntities) {
        if (rotateEntities != null && !rotateEntities.isEmpty()) {
            for (int i = 0; i < rotateEntities.size(); i++) {
                ShapeRotateEntity rotateEntity = rotateEntities.get(i);
                if (rotateEntity != null) {
                    float value = Float.parseFloat(rotateEntity.value);
                    float floatRotateValue = Float.parseFloat(rotateEntity.floatRotateValue);
                    boolean isTrigger = false;
                    if (rotation >= (value - floatRotateValue) && rotation <= (value + floatRotateValue)) {
                        isTrigger = true;
                    }
                    if (rotateEntity.isTrigger) {
                        if (!isTrigger) {
                            rotateEntity.isTrigger = false;
                        }
                    } else {
                        if (isTrigger) {
                            rotateEntity.isTrigger = true;
                            onRotateTrigger(rotateEntity.targetId, rotateEntity.value, rotateEntity.floatRotateValue);
                        }
                    }
                }
            }
        }
    }

    /**
     * Sweep test for a rotation step from oldRotation to rotation. It fires when the swept span
     * overlaps the band [value - floatRotateValue, value + floatRotateValue], so a fast turn that
     * jumps over the band still triggers. Example: band 85..95, old 80, new 100 gives 85 <= 100
     * and 95 >= 80, so it fires. Equal old and new values never match and re-arm the entity.
     */
    public synchronized void startRotatingMaybeTrigger(float rotation, float oldRotation, List<ShapeRotateEntity> rotateEntities) {
        if (rotateEntities != null && !rotateEntities.isEmpty()) {
            for (int i = 0; i < rotateEntities.size(); i++) {
                ShapeRotateEntity rotateEntity = rotateEntities.get(i);
                if (rotateEntity != null) {
                    float value = Float.parseFloat(rotateEntity.value);
                    float floatRotateValue = Float.parseFloat(rotateEntity.floatRotateValue);
                    float minValue = value - floatRotateValue;
                    float maxValue = value + floatRotateValue;
                    boolean isTrigger = false;
                    if (rotation < oldRotation && minValue <= oldRotation && maxValue >= rotation) {
                        isTrigger = true;
                    }
                    if (rotation > oldRotation && minValue <= rotation && maxValue >= oldRotation) {
                        isTrigger = true;
                    }
                    if (rotateEntity.isTrigger) {
                        if (!isTrigger) {
                            rotateEntity.isTrigger = false;
                        }
                    } else {
                        if (isTrigger) {
                            rotateEntity.isTrigger = true;
                            onRotateTrigger(rotateEntity.targetId, rotateEntity.value, rotateEntity.floatRotateValue);
                        }
                    }
                }
            }
        }
    }

    /**
     * Turns one band entry into a synthetic block per PPTConstants.ROTATE_TYPE and runs each
     * through matchBlocksEvent. An empty targetId triggers nothing.
     */
    private void onRotateTrigger(String targetId, String value, String floatRotateValue) {
        if (!TextUtils.isEmpty(targetId)) {
            for (String currentType : PPTConstants.ROTATE_TYPE) {
                WaitBlockEntity currentEntity = new WaitBlockEntity();
                currentEntity.TargetId = targetId;
                currentEntity.Type = currentType;
                currentEntity.value = value;
                currentEntity.floatRotateValue = floatRotateValue;
                matchBlocksEvent(currentEntity);
            }
        }

    }

    /**
     * Maps a function id to its blocks string; an unknown id returns null.
     */
    private final Map<String, String> pageFunctions = new HashMap<>();

    public String getFunctionBlocksJStrByFunctionId(String functionId) {
        if (pageFunctions == null)
            return null;
        return pageFunctions.get(functionId);
    }

    // Slide中的控件可以任意移动，旋转
    private class SlideTouchListener implements OnTouchListener {
        private WaitBlockEntity touchViewTag;
        private WaitBlockEntity touchViewParentTag;
        private int[] cLocation = new int[2];
        private ViewGroup viewParent;
        private float oriRotation = 0, oldRotation = 0, downRotation = 0;
        private float initRawX, initRawY;
        private Region movingRegion, biggestRegion;
        private boolean isMoved;
        private List<CollisionRecordEntity> recordEntities;
        private float btStartMoveX, btStartMoveY;
        private CollisionSlideEdgeEntity edgeEntity;
        private List<AttachViewCollisionEntity> allAttachLinkViews;
        private PointF pivotPoint, currentPoint, startPoint;
        private List<ShapeRotateEntity> rotateEntities;
        private List<PointF> shapePoints, shapeCurrentPoints;

        /**
         * Resets per-gesture state on ACTION_DOWN. The btStartMove values stay at the down point
         * while initRaw is advanced during the drag.
         */
        private void handleDownWhenMove(MotionEvent event, final WaitBlockEntity touchViewTag) {
            this.shapePoints = touchViewTag.shapePoints;
            this.shapeCurrentPoints = touchViewTag.shapeCurrentPoints;
            movingRegion = new Region();
            isMoved = false;
            btStartMoveX = event.getRawX();
            btStartMoveY = event.getRawY();
            edgeEntity = new CollisionSlideEdgeEntity();
            edgeEntity.dragId = touchViewTag.TargetId;
            edgeEntity.dragName = touchViewTag.TargetName;
            // Collision targets and attached views are looked up once per gesture, not on every
            // move.
            recordEntities = getCollisionTargetShapes(touchViewTag.TargetId);
            initRawX = event.getRawX();
            initRawY = event.getRawY();
            allAttachLinkViews = new ArrayList<>();
            AttachViewCollisionEntity.getAttachViews(touchViewTag, allAttachLinkViews, CoursewareSlideView.this, touchViewTag.TargetId);
        }

        private void handleMovingWhenMove(MotionEvent event, View mView, float widthOffsetDis, float heightOffsetDis) {
            boolean isMoving = event.getRawX() - btStartMoveX != 0 && event.getRawY() - btStartMoveX != 0;
            if (isMoving) {
                isMoved = true;
                // Collision is checked before this event's translation is applied, so it sees the
                // position from the last move.
                collisionCheckWhenMovingNoMatterMoveOrRotation(mView, widthOffsetDis, heightOffsetDis);
                // dx and dy are measured from the previous event, not from the down point, because
                // initRawX and initRawY advance on every move.
                float dx = event.getRawX() - initRawX;
                float dy = event.getRawY() - initRawY;
                initRawX = event.getRawX();
                initRawY = event.getRawY();
                mView.setTranslationX(mView.getTranslationX() + dx);
                mView.setTranslationY(mView.getTranslationY() + dy);
                // Attached views move by the same step as the dragged view so the group stays
                // together.
                AttachViewCollisionEntity.attachViewsTransAndCheckCollision(allAttachLinkViews, dx, dy);
            }
        }

        /**
         * Builds the dragged view's region for collision checks. It reuses the outer leftTop,
         * rightTop, rightBottom, leftBottom, center and path as scratch, so it must not run
         * alongside another user of those fields. The width and height offsets shift the shape
         * before it is tested.
         */
        private void collisionCheckWhenMovingNoMatterMoveOrRotation(View mView, float widthOffsetDis, float heightOffsetDis) {
            float scale = mView.getScaleX();
            int left = (int) (widthOffsetDis + mView.getX() + (mView.getMeasuredWidth() - mView.getMeasuredWidth() * scale) / 2);
            int top = (int) (heightOffsetDis + mView.getY() + (mView.getMeasuredHeight() - mView.getMeasuredHeight() * scale) / 2);
            float rotation = mView.getRotation();
            if (shapePoints != null && !shapePoints.isEmpty() && shapeCurrentPoints != null && !shapeCurrentPoints.isEmpty()) {
                center.x = left + mView.getMeasuredWidth() * scale / 2;
                center.y = top + mView.getMeasuredHeight() * scale / 2;
                path.reset();
                for (int i = 0; i < shapePoints.size(); i++) {
                    PointF shapePoint = shapePoints.get(i);
                    PointF shapeCurrentPoint = shapeCurrentPoints.get(i);
                    shapeCurrentPoint.x = shapePoint.x * scale + left;
                    shapeCurrentPoint.y = shapePoint.y * scale + top;
                    PPTUtils.rotatePointToTarget(shapeCurrentPoint, center, rotation, 1f);
                    if (path.isEmpty())
                        path.moveTo(shapeCurrentPoint.x, shapeCurrentPoint.y);
                    else
                        path.lineTo(shapeCurrentPoint.x, shapeCurrentPoint.y);
                }
            } else {
                leftTop.x = left;
                leftTop.y = top;
                rightTop.x = left + mView.getMeasuredWidth() * scale;
                rightTop.y = top;
                rightBottom.x = left + mView.getMeasuredWidth() * scale;
                rightBottom.y = top + mView.getMeasuredHeight() * scale;
                leftBottom.x = left;
                leftBottom.y = top + mView.getMeasuredHeight() * scale;
                center.x = left + mView.getMeasuredWidth() * scale / 2;
                center.y = top + mView.getMeasuredHeight() * scale / 2;
                PPTUtils.rotatePointToTarget(leftTop, center, rotation, 1f);
                PPTUtils.rotatePointToTarget(rightTop, center, rotation, 1f);
                PPTUtils.rotatePointToTarget(rightBottom, center, rotation, 1f);
                PPTUtils.rotatePointToTarget(leftBottom, center, rotation, 1f);
                path.reset();
                path.moveTo(leftTop.x, leftTop.y);
                path.lineTo(rightTop.x, rightTop.y);
                path.lineTo(rightBottom.x, rightBottom.y);
                path.lineTo(leftBottom.x, leftBottom.y);
            }
            path.close();
            movingRegion.setEmpty();
            movingRegion.setPath(path, biggestRegion);
            startMovingMaybeCollision(movingRegion, recordEntities, edgeEntity, false);
        }
    }

    private IActivityHandleListener activityHandleListener;
    private boolean isDoEnterPageEndEvent;

    /**
     * Clears the guard so the matching end event can be sent once for this page entry.
     */
    private void enterPageStartEvent() {
        isDoEnterPageEndEvent = false;
        PPTSensorsEntity pptSensorsEntity = new PPTSensorsEntity();
        pptSensorsEntity.eventName = "AICoursewarePageStayTime";
        pptSensorsEntity.isStart = true;
        if (activityHandleListener != null)
            activityHandleListener.sensorsEvent(pptSensorsEntity);
    }

    private void enterPageEndEvent() {
        try {
            // Sends the end event at most once per entry. Any exception, such as a null
            // infoEntity, is swallowed; if it happens after the flag is set, the end event for
            // this entry is lost.
            if (!isDoEnterPageEndEvent) {
                isDoEnterPageEndEvent = true;
                PPTSensorsEntity pptSensorsEntity = new PPTSensorsEntity();
                pptSensorsEntity.eventName = "AICoursewarePageStayTime";
                pptSensorsEntity.isEnd = true;
                // Pages are reported 1-based.
                pptSensorsEntity.current_page = currentIndex + 1;
                pptSensorsEntity.courseware_id = infoEntity.courseware_id;
                if (activityHandleListener != null)
                    activityHandleListener.sensorsEvent(pptSensorsEntity);
            }
        } catch (Exception e) {
        }
    }

    private void shapeClickEvent(String cell_id, String cell_name) {
        try {
            PPTSensorsEntity pptSensorsEntity = new PPTSensorsEntity();
            pptSensorsEntity.eventName = "AICoursewarePageClickCell";
            pptSensorsEntity.courseware_id = infoEntity.courseware_id;
            pptSensorsEntity.current_page = currentIndex + 1;
            pptSensorsEntity.cell_id = cell_id;
            pptSensorsEntity.cell_name = cell_name;
            if (activityHandleListener != null)
                activityHandleListener.sensorsEvent(pptSensorsEntity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Resources are released before the posted runnables are removed and the end event is
        // sent.
        releaseAllThings(true);
        try {
            destroyDrawingCache();
            // Removes every posted runnable so none fires after detach.
            if (allRunnables != null && !allRunnables.isEmpty()) {
                for (int i = 0; i < allRunnables.size(); i++) {
                    Runnable item = allRunnables.get(i);
                    if (item != null)
                        removeCallbacks(item);
                }
            }
            enterPageEndEvent();
        } catch (Exception e) {
        }
        // Runs even if the cleanup above throws, because those exceptions are caught.
        super.onDetachedFromWindow();
    }

    public void addThread(BasePPTThread thread) {
        threadList.add(thread);
    }
}
