package com.pelbelor.courseware;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import com.pelbelor.courseware.entity.CollisionRecordEntity;
import com.pelbelor.courseware.entity.CollisionSlideEdgeEntity;
import com.pelbelor.courseware.entity.LogicConditionBlockCollisionEntity;
import com.pelbelor.courseware.entity.WaitBlockEntity;
import com.pelbelor.courseware.util.PPTConstants;
import java.util.ArrayList;
import java.util.List;

/**
 * Turns drag gestures on slide elements into collision events for configured blocks, and refits a
 * group's bounds after one of its children is dragged.
 */
public class CoursewareSlideView extends BaseTurnPageLayout implements View.OnFocusChangeListener {
    private final List<WaitBlockEntity> waitBlockEntities = new ArrayList<>();
    private Region refRegion = new Region();

    /**
     * Recomputes the group's bounds as the union of the dragged shape and its other children. The
     * group is then moved and resized to those bounds, and each child's margins are rewritten so
     * it keeps its slide position. Example: group at (100,50), another child at (10,20) sized
     * 40x30, and the dragged shape at (-30,60) sized 20x20. The new group is at (70,70) sized
     * 80x60. The other child gets margins (40,0) and the shape gets (0,40).
     */
    public void resetShapeGroupAfterDragShape(ViewGroup groupShape, View shape) {
        boolean stopDragStartShape = false;
        // If any child, the dragged shape included, is still tagged as moving, the regrouping is
        // deferred.
        for (int i = 0, size = groupShape.getChildCount(); i < size; i++) {
            View child = groupShape.getChildAt(i);
            Object tag = child.getTag(R.id.ppt_view_moving);
            // Only a Boolean true tag counts. A false tag or a tag of another type does not block
            // the regrouping.
            if (tag != null && tag.equals(true)) {
                stopDragStartShape = true;
                break;
            }
        }
        if (stopDragStartShape) {
            // 仍有子元素在拖动中
            return;
        }

        int childCount = groupShape.getChildCount();
        List<RectF> rectFList = new ArrayList<>();
        if (childCount > 0) {
            for (int i = 0; i < childCount; i++) {
                View at = groupShape.getChildAt(i);
                if (at.equals(shape)) {
                    continue;
                }
                // The default tag must be a WaitBlockEntity or null, or this cast throws.
                WaitBlockEntity blockEntity = (WaitBlockEntity) at.getTag();
                if (blockEntity != null) {
                    // 成组内元素在幻灯片的位置
                    blockEntity.xInSlide = groupShape.getX() + at.getX();
                    blockEntity.yInSlide = groupShape.getY() + at.getY();
                }

                RectF rectF = new RectF();
                // getX() already includes translation, so these rectangles hold the visual
                // positions on the slide.
                rectF.left = groupShape.getX() + at.getX();
                rectF.top = groupShape.getY() + at.getY();
                rectF.right = groupShape.getX() + at.getX() + at.getMeasuredWidth();
                rectF.bottom = groupShape.getY() + at.getY() + at.getMeasuredHeight();
                rectFList.add(rectF);
            }
        }

        // 先计算在原来的group中计算出最大的范围(以未脱离成组的子元素为标准)
        RectF maxRectFRalGroup = new RectF();
        // Union of the bounding boxes of all children other than the dragged shape.
        if (rectFList.size() >= 1) {
            maxRectFRalGroup.left = rectFList.get(0).left;
            maxRectFRalGroup.top = rectFList.get(0).top;
            maxRectFRalGroup.right = rectFList.get(0).right;
            maxRectFRalGroup.bottom = rectFList.get(0).bottom;
            if (rectFList.size() > 1) {
                for (int i = 1; i < rectFList.size(); i++) {
                    RectF rectF = rectFList.get(i);
                    if (rectF.left < maxRectFRalGroup.left) {
                        maxRectFRalGroup.left = rectF.left;
                    }
                    if (rectF.top < maxRectFRalGroup.top) {
                        maxRectFRalGroup.top = rectF.top;
                    }
                    if (rectF.right > maxRectFRalGroup.right) {
                        maxRectFRalGroup.right = rectF.right;
                    }
                    if (rectF.bottom > maxRectFRalGroup.bottom) {
                        maxRectFRalGroup.bottom = rectF.bottom;
                    }
                }
            }
        }

        // 单个元素在原来的group中位置
        RectF singleShapeRalGroup = new RectF();
        singleShapeRalGroup.left = groupShape.getX() + shape.getX();
        singleShapeRalGroup.top = groupShape.getY() + shape.getY();
        singleShapeRalGroup.right = groupShape.getX() + shape.getX() + shape.getMeasuredWidth();
        singleShapeRalGroup.bottom = groupShape.getY() + shape.getY() + shape.getMeasuredHeight();

        // 新成组的范围
        RectF newRectF = new RectF();
        if (maxRectFRalGroup.left <= singleShapeRalGroup.left) {
            newRectF.left = maxRectFRalGroup.left;
        } else {
            newRectF.left = singleShapeRalGroup.left;
        }
        if (maxRectFRalGroup.top <= singleShapeRalGroup.top) {
            newRectF.top = maxRectFRalGroup.top;
        } else {
            newRectF.top = singleShapeRalGroup.top;
        }
        if (maxRectFRalGroup.right >= singleShapeRalGroup.right) {
            newRectF.right = maxRectFRalGroup.right;
        } else {
            newRectF.right = singleShapeRalGroup.right;
        }
        if (maxRectFRalGroup.bottom >= singleShapeRalGroup.bottom) {
            newRectF.bottom = maxRectFRalGroup.bottom;
        } else {
            newRectF.bottom = singleShapeRalGroup.bottom;
        }

        // 根据最新群组的大小重置群组
        groupShape.setTranslationX(0);
        groupShape.setTranslationY(0);

        // The group must sit in a FrameLayout, since its margins are written through
        // FrameLayout.LayoutParams.
        ViewGroup.LayoutParams layoutParams = (FrameLayout.LayoutParams) groupShape.getLayoutParams();
        // The int casts truncate fractions, so 80.7 becomes 80.
        layoutParams.width = (int) newRectF.width();
        layoutParams.height = (int) newRectF.height();
        ((FrameLayout.LayoutParams) layoutParams).leftMargin = (int) (newRectF.left);
        ((FrameLayout.LayoutParams) layoutParams).topMargin = (int) (newRectF.top);
        groupShape.setLayoutParams(layoutParams);

        // 同时更新全部成组子元素
        if (childCount > 0) {
            for (int i = 0; i < childCount; i++) {
                View at = groupShape.getChildAt(i);
                // The same rule applies to each child: its translation is folded into the margins
                // relative to the new group origin.
                at.setTranslationX(0);
                at.setTranslationY(0);
                if (at.equals(shape)) {
                    FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) at.getLayoutParams();
                    // The dragged shape's margins come from its visual position captured before
                    // the group moved.
                    lp.leftMargin = (int) (singleShapeRalGroup.left - newRectF.left);
                    lp.topMargin = (int) (singleShapeRalGroup.top - newRectF.top);
                    at.setLayoutParams(lp);
                } else {
                    WaitBlockEntity blockEntity = (WaitBlockEntity) at.getTag();
                    if (blockEntity != null) {
                        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) at.getLayoutParams();
                        lp.leftMargin = (int) (blockEntity.xInSlide - newRectF.left);
                        lp.topMargin = (int) (blockEntity.yInSlide - newRectF.top);
                        at.setLayoutParams(lp);
                    }
                }
            }
        }
    }

    /**
     * 碰撞形状
     *
     * @param targetId 目标id
     * @param dragId   拖拽元素id
     */
    private void onCollisionShape(String targetId, String dragId, String type, CollisionStatusEnum statusEnum) {
        // A fresh entity is built for each type, so no matcher receives an object that a later
        // iteration changes.
        for (String evtType : PPTConstants.COLLISION_TYPE) {
            WaitBlockEntity waitBlockEntity = new WaitBlockEntity();
            waitBlockEntity.TargetId = targetId;
            waitBlockEntity.dragId = dragId;
            waitBlockEntity.Type = evtType;
            waitBlockEntity.value = type;
            waitBlockEntity.statusEnum = statusEnum;
            matchBlocksEvent(waitBlockEntity);
        }
    }

    /**
     * 当前区域与幻灯片边缘及其他元素碰撞
     *
     * @param dragRegion              当前区域
     * @param collisionRecordEntities 与其他元素的碰撞记录
     * @param mEdgeEntity             碰撞记录实体
     * @param mouseButtonUp           鼠标是否抬起
     */
    public synchronized void startMovingMaybeCollision(Region dragRegion, List<CollisionRecordEntity> collisionRecordEntities, CollisionSlideEdgeEntity mEdgeEntity, boolean mouseButtonUp) {
        // Each side runs the same state machine. While dragging, collision fires once when the
        // bounds reach the side and leave fires once when they come back. On release,
        // collisionAndUp fires whenever the side is touched, even with no earlier collision.
        // leaveAndUp fires only if the "ever" flag was set. The "ever" flags are set on first
        // contact and are not cleared in this method.
        if (mEdgeEntity != null) {
            Rect currentBounds = dragRegion.getBounds();
            if (currentBounds != null) {
                // Touching counts as colliding: top or left at or below 0, and bottom or right at
                // or beyond this view's measured size. So dragRegion must be in this view's
                // coordinates.
                boolean onTop = currentBounds.top <= 0;
                if (mouseButtonUp) {
                    if (!onTop) {
                        if(mEdgeEntity.isEverEdgeCollisionTop){
                            onCollisionSlideEdge(mEdgeEntity, "\u5143\u7d20\u8fb9\u7f18", "\u4e0a", CollisionStatusEnum.leaveAndUp);
                        }
                    } else {
                        // 碰撞上边缘
                        onCollisionSlideEdge(mEdgeEntity, "\u5143\u7d20\u8fb9\u7f18", "\u4e0a", CollisionStatusEnum.collisionAndUp);
                    }
                } else {
                    if (!mEdgeEntity.isEdgeCollisionTop) {
                        if (onTop) {
                            mEdgeEntity.isEverEdgeCollisionTop = true;
                            mEdgeEntity.isEdgeCollisionTop = true;
                            onCollisionSlideEdge(mEdgeEntity, "\u5143\u7d20\u8fb9\u7f18", "\u4e0a", CollisionStatusEnum.collision);
                        }
                    } else {
                        if (!onTop) {
                            mEdgeEntity.isEdgeCollisionTop = false;
                            onCollisionSlideEdge(mEdgeEntity, "\u5143\u7d20\u8fb9\u7f18", "\u4e0a", CollisionStatusEnum.leave);
                        }
                    }
                }

                boolean onBottom = currentBounds.bottom >= getMeasuredHeight();
                if (mouseButtonUp) {
                    if (!onBottom) {
                        if(mEdgeEntity.isEverEdgeCollisionBottom){
                            onCollisionSlideEdge(mEdgeEntity, "\u5143\u7d20\u8fb9\u7f18", "\u4e0b", CollisionStatusEnum.leaveAndUp);
                        }
                    } else {
                        onCollisionSlideEdge(mEdgeEntity, "\u5143\u7d20\u8fb9\u7f18", "\u4e0b", CollisionStatusEnum.collisionAndUp);
                    }
                } else {
                    if (!mEdgeEntity.isEdgeCollisionBottom) {
                        if (onBottom) {
                            mEdgeEntity.isEdgeCollisionBottom = true;
                            mEdgeEntity.isEverEdgeCollisionBottom = true;
                            onCollisionSlideEdge(mEdgeEntity, "\u5143\u7d20\u8fb9\u7f18", "\u4e0b", CollisionStatusEnum.collision);
                        }
                    } else {
                        if (!onBottom) {
                            mEdgeEntity.isEdgeCollisionBottom = false;
                            onCollisionSlideEdge(mEdgeEntity, "\u5143\u7d20\u8fb9\u7f18", "\u4e0b", CollisionStatusEnum.leave);
                        }
                    }
                }

                boolean onLeft = currentBounds.left <= 0;
                if (mouseButtonUp) {
                    if (!onLeft) {
                        if(mEdgeEntity.isEverEdgeCollisionLeft){
                            onCollisionSlideEdge(mEdgeEntity, "\u5143\u7d20\u8fb9\u7f18", "\u5de6", CollisionStatusEnum.leaveAndUp);
                        }
                    } else {
                        onCollisionSlideEdge(mEdgeEntity, "\u5143\u7d20\u8fb9\u7f18", "\u5de6", CollisionStatusEnum.collisionAndUp);
                    }
                } else {
                    if (!mEdgeEntity.isEdgeCollisionLeft) {
                        if (onLeft) {
                            mEdgeEntity.isEdgeCollisionLeft = true;
                            mEdgeEntity.isEverEdgeCollisionLeft = true;
                            onCollisionSlideEdge(mEdgeEntity, "\u5143\u7d20\u8fb9\u7f18", "\u5de6", CollisionStatusEnum.collision);
                        }
                    } else {
                        if (!onLeft) {
                            mEdgeEntity.isEdgeCollisionLeft = false;
                            onCollisionSlideEdge(mEdgeEntity, "\u5143\u7d20\u8fb9\u7f18", "\u5de6", CollisionStatusEnum.leave);
                        }
                    }
                }

                boolean onRight = currentBounds.right >= getMeasuredWidth();
                if (mouseButtonUp) {
                    if (!onRight) {
                        if (mEdgeEntity.isEverEdgeCollisionRight) {
                            onCollisionSlideEdge(mEdgeEntity, "\u5143\u7d20\u8fb9\u7f18", "\u53f3", CollisionStatusEnum.leaveAndUp);
                        }
                    } else {
                        onCollisionSlideEdge(mEdgeEntity, "\u5143\u7d20\u8fb9\u7f18", "\u53f3", CollisionStatusEnum.collisionAndUp);
                    }
                } else {
                    if (!mEdgeEntity.isEdgeCollisionRight) {
                        if (onRight) {
                            mEdgeEntity.isEdgeCollisionRight = true;
                            mEdgeEntity.isEverEdgeCollisionRight = true;
                            onCollisionSlideEdge(mEdgeEntity, "\u5143\u7d20\u8fb9\u7f18", "\u53f3", CollisionStatusEnum.collision);
                        }
                    } else {
                        if (!onRight) {
                            mEdgeEntity.isEdgeCollisionRight = false;
                            onCollisionSlideEdge(mEdgeEntity, "\u5143\u7d20\u8fb9\u7f18", "\u53f3", CollisionStatusEnum.leave);
                        }
                    }
                }

                // 中心点与边缘碰撞
                int centerX = currentBounds.centerX();
                int centerY = currentBounds.centerY();

                onTop = centerY <= 0;
                if (mouseButtonUp) {
                    if (!onTop) {
                        if (mEdgeEntity.isEverCenterCollisionTop) {
                            onCollisionSlideEdge(mEdgeEntity, "\u5143\u7d20\u4e2d\u5fc3", "\u4e0a", CollisionStatusEnum.leaveAndUp);
                        }
                    } else {
                        // 碰撞上边缘
                        onCollisionSlideEdge(mEdgeEntity, "\u5143\u7d20\u4e2d\u5fc3", "\u4e0a", CollisionStatusEnum.collisionAndUp);
                    }
                } else {
                    if (!mEdgeEntity.isCenterCollisionTop) {
                        if (onTop) {
                            mEdgeEntity.isCenterCollisionTop = true;
                            mEdgeEntity.isEverCenterCollisionTop = true;
                            onCollisionSlideEdge(mEdgeEntity, "\u5143\u7d20\u4e2d\u5fc3", "\u4e0a", CollisionStatusEnum.collision);
                        }
                    } else {
                        if (!onTop) {
                            mEdgeEntity.isCenterCollisionTop = false;
                            onCollisionSlideEdge(mEdgeEntity, "\u5143\u7d20\u4e2d\u5fc3", "\u4e0a", CollisionStatusEnum.leave);
                        }
                    }
                }

                onBottom = centerY >= getMeasuredHeight();
                if (mouseButtonUp) {
                    if (!onBottom) {
                        if(mEdgeEntity.isEverCenterCollisionBottom){
                            onCollisionSlideEdge(mEdgeEntity, "\u5143\u7d20\u4e2d\u5fc3", "\u4e0b", CollisionStatusEnum.leaveAndUp);
                        }
                    } else {
                        onCollisionSlideEdge(mEdgeEntity, "\u5143\u7d20\u4e2d\u5fc3", "\u4e0b", CollisionStatusEnum.collisionAndUp);
                    }
                } else {
                    if (!mEdgeEntity.isCenterCollisionBottom) {
                        if (onBottom) {
                            mEdgeEntity.isCenterCollisionBottom = true;
                            mEdgeEntity.isEverCenterCollisionBottom = true;
                            onCollisionSlideEdge(mEdgeEntity, "\u5143\u7d20\u4e2d\u5fc3", "\u4e0b", CollisionStatusEnum.collision);
                        }
                    } else {
                        if (!onBottom) {
                            mEdgeEntity.isCenterCollisionBottom = false;
                            onCollisionSlideEdge(mEdgeEntity, "\u5143\u7d20\u4e2d\u5fc3", "\u4e0b", CollisionStatusEnum.leave);
                        }
                    }
                }

                onLeft = centerX <= 0;
                if (mouseButtonUp) {
                    if (!onLeft) {
                        if(mEdgeEntity.isEverCenterCollisionLeft){
                            onCollisionSlideEdge(mEdgeEntity, "\u5143\u7d20\u4e2d\u5fc3", "\u5de6", CollisionStatusEnum.leaveAndUp);
                        }
                    } else {
                        onCollisionSlideEdge(mEdgeEntity, "\u5143\u7d20\u4e2d\u5fc3", "\u5de6", CollisionStatusEnum.collisionAndUp);
                    }
                } else {
                    if (!mEdgeEntity.isCenterCollisionLeft) {
                        if (onLeft) {
                            mEdgeEntity.isCenterCollisionLeft = true;
                            mEdgeEntity.isEverCenterCollisionLeft = true;
                            onCollisionSlideEdge(mEdgeEntity, "\u5143\u7d20\u4e2d\u5fc3", "\u5de6", CollisionStatusEnum.collision);
                        }
                    } else {
                        if (!onLeft) {
                            mEdgeEntity.isCenterCollisionLeft = false;
                            onCollisionSlideEdge(mEdgeEntity, "\u5143\u7d20\u4e2d\u5fc3", "\u5de6", CollisionStatusEnum.leave);
                        }
                    }
                }

                onRight = centerX >= getMeasuredWidth();
                if (mouseButtonUp) {
                    if (!onRight) {
                        if(mEdgeEntity.isEverCenterCollisionRight){
                            onCollisionSlideEdge(mEdgeEntity, "\u5143\u7d20\u4e2d\u5fc3", "\u53f3", CollisionStatusEnum.leaveAndUp);
                        }
                    } else {
                        onCollisionSlideEdge(mEdgeEntity, "\u5143\u7d20\u4e2d\u5fc3", "\u53f3", CollisionStatusEnum.collisionAndUp);
                    }
                } else {
                    if (!mEdgeEntity.isCenterCollisionRight) {
                        if (onRight) {
                            mEdgeEntity.isCenterCollisionRight = true;
                            mEdgeEntity.isEverCenterCollisionRight = true;
                            onCollisionSlideEdge(mEdgeEntity, "\u5143\u7d20\u4e2d\u5fc3", "\u53f3", CollisionStatusEnum.collision);
                        }
                    } else {
                        if (!onRight) {
                            mEdgeEntity.isCenterCollisionRight = false;
                            onCollisionSlideEdge(mEdgeEntity, "\u5143\u7d20\u4e2d\u5fc3", "\u53f3", CollisionStatusEnum.leave);
                        }
                    }
                }
            }
        }

        // Slide-edge events above are sent even when there are no shape targets. With a null
        // mEdgeEntity, only the shape checks below run.
        if (collisionRecordEntities == null || collisionRecordEntities.isEmpty()) {
            return;
        }

        // 计算与其他元素的碰撞
        for (int index = 0; index < collisionRecordEntities.size(); index++) {
            // 每一个碰撞区域
            CollisionRecordEntity collisionRecordEntity = collisionRecordEntities.get(index);
            // 区域碰撞
            if (collisionRecordEntity.targetRegion != null) {
                // refRegion is scratch storage that every op call overwrites, so it holds only the
                // latest intersection. The synchronized method keeps two calls from sharing it
                // mid-check.
                refRegion.op(collisionRecordEntity.targetRegion, dragRegion, Region.Op.INTERSECT);
                boolean empty = refRegion.isEmpty();
                if (mouseButtonUp) {
                    if (empty) {
                        if (collisionRecordEntity.isEverCollisionShapeEdge) {
                            onCollisionShape(collisionRecordEntity.targetId, collisionRecordEntity.dragShapeId, "\u5143\u7d20\u8fb9\u7f18", CollisionStatusEnum.leaveAndUp);
                        }
                    } else {
                        // 碰撞元素边缘
                        onCollisionShape(collisionRecordEntity.targetId, collisionRecordEntity.dragShapeId, "\u5143\u7d20\u8fb9\u7f18", CollisionStatusEnum.collisionAndUp);
                    }
                } else {
                    if (!collisionRecordEntity.isCollisionShapeEdge) {
                        // 判断是否碰撞
                        if (!empty) {
                            collisionRecordEntity.isCollisionShapeEdge = true;
                            collisionRecordEntity.isEverCollisionShapeEdge = true;
                            // 碰撞元素边缘
                            onCollisionShape(collisionRecordEntity.targetId, collisionRecordEntity.dragShapeId, "\u5143\u7d20\u8fb9\u7f18", CollisionStatusEnum.collision);
                        }
                    } else {
                        if (empty) {
                            // 判断是否离开
                            // 元素边缘碰撞离开
                            onCollisionShape(collisionRecordEntity.targetId, collisionRecordEntity.dragShapeId, "\u5143\u7d20\u8fb9\u7f18", CollisionStatusEnum.leave);
                            // The flag is cleared only after the leave event is sent, so handlers
                            // run during that event still see the target as touched.
                            collisionRecordEntity.isCollisionShapeEdge = false;
                        }
                    }
                }
            }

            // 中心点碰撞
            if (collisionRecordEntity.targetCenter != null) {
                // Tests whether the dragged region covers the target's centre point, not the
                // dragged shape's own centre. So a small target counts as centre-hit as soon as
                // any part of the dragged region covers its midpoint.
                boolean collisionCenter = dragRegion.contains(collisionRecordEntity.targetCenter.x, collisionRecordEntity.targetCenter.y);
                if (mouseButtonUp) {
                    if (!collisionCenter) {
                        if(collisionRecordEntity.isEverCollisionShapeCenter){
                            onCollisionShape(collisionRecordEntity.targetId, collisionRecordEntity.dragShapeId, "\u5143\u7d20\u4e2d\u5fc3", CollisionStatusEnum.leaveAndUp);
                        }
                    } else {
                        onCollisionShape(collisionRecordEntity.targetId, collisionRecordEntity.dragShapeId, "\u5143\u7d20\u4e2d\u5fc3", CollisionStatusEnum.collisionAndUp);
                    }
                } else {
                    if (!collisionRecordEntity.isCollisionShapeCenter) {
                        if (collisionCenter) {
                            collisionRecordEntity.isCollisionShapeCenter = true;
                            collisionRecordEntity.isEverCollisionShapeCenter = true;
                            onCollisionShape(collisionRecordEntity.targetId, collisionRecordEntity.dragShapeId, "\u5143\u7d20\u4e2d\u5fc3", CollisionStatusEnum.collision);
                        }
                    } else {
                        if (!collisionCenter) {
                            collisionRecordEntity.isCollisionShapeCenter = false;
                            onCollisionShape(collisionRecordEntity.targetId, collisionRecordEntity.dragShapeId, "\u5143\u7d20\u4e2d\u5fc3", CollisionStatusEnum.leave);
                        }
                    }
                }
            }
        }
    }

    /**
     * 碰撞幻灯片边缘
     *
     * @param entity 碰撞信息
     * @param type   元素边缘/元素中心 碰撞类型
     */
    private void onCollisionSlideEdge(CollisionSlideEdgeEntity entity, String type, String slideDirection, CollisionStatusEnum statusEnum) {
        for (String evtType : PPTConstants.COLLISION_TYPE) {
            WaitBlockEntity waitBlockEntity = new WaitBlockEntity();
            waitBlockEntity.TargetId = entity.dragId;
            waitBlockEntity.Type = evtType;
            waitBlockEntity.value = type;
            waitBlockEntity.collisionSlide = slideDirection;
            waitBlockEntity.statusEnum = statusEnum;
            matchBlocksEvent(waitBlockEntity);
        }
    }

    /**
     * 获取触发同屏元素碰撞的目标
     *
     * @param viewId       当前view的id
     */
    public synchronized List<CollisionRecordEntity> getCollisionTargetShapes(String viewId) {
        List<CollisionRecordEntity> targetViews = new ArrayList<>();
        // The list is always non-null, so callers can iterate it without a check.
        if (waitBlockEntities.isEmpty()) {
            return targetViews;
        }

        // 遍历所有存在名字同屏交互属性的元素
        for (int i = 0; i < waitBlockEntities.size(); i++) {
            WaitBlockEntity waitBlockEntity = waitBlockEntities.get(i);
            if (!TextUtils.isEmpty(waitBlockEntity.dragId) && !TextUtils.isEmpty(viewId)) {
                if (waitBlockEntity.dragId.equals(viewId)) {
                    // 如果拖拽碰撞的dragId等于按住的元素则
                    View target = getTargetView(waitBlockEntity.TargetId, waitBlockEntity.TargetName);
                    if (target != null) {
                        // 目标元素的区域和中心点
                        Region targetRegion = null;
                        Point targetCenter = null;
                        Pair<Region, Point> rectAndCenterInSlide = getViewRectAndCenterInSlide(target);
                        if (rectAndCenterInSlide != null) {
                            targetRegion = rectAndCenterInSlide.first;
                            targetCenter = rectAndCenterInSlide.second;
                        }
                        CollisionRecordEntity entity = new CollisionRecordEntity();
                        entity.targetId = waitBlockEntity.TargetId;
                        entity.targetName = waitBlockEntity.TargetName;
                        entity.dragShapeId = viewId;
                        entity.targetRegion = targetRegion;
                        entity.targetCenter = targetCenter;

                        // Duplicates are judged by CollisionRecordEntity.equals, so one target
                        // listed by several blocks is added once only if equals compares its
                        // fields.
                        if (!targetViews.contains(entity)) {
                            targetViews.add(entity);
                        }
                    }
                }
            }

            // 判断当前元素是否存在碰撞同屏逻辑交互配置属性
            List<LogicConditionBlockCollisionEntity> logicCollision = waitBlockEntity.logicConditionBlockCollisionEntities;
            if (logicCollision != null && !logicCollision.isEmpty()) {
                for (int j = 0; j < logicCollision.size(); j++) {
                    LogicConditionBlockCollisionEntity blockCollisionEntity = logicCollision.get(j);

                    // An empty dragId on an entry never matches, even if viewId is also empty.
                    if (!TextUtils.isEmpty(blockCollisionEntity.dragId) && !TextUtils.isEmpty(viewId)) {
                        if (blockCollisionEntity.dragId.equals(viewId)) {
                            // 如果拖拽碰撞的dragId等于按住的元素则
                            View target = getTargetView(blockCollisionEntity.targetId, blockCollisionEntity.targetName);
                            if (target != null) {
                                // 目标元素的区域和中心点
                                Region targetRegion = null;
                                Point targetCenter = null;
                                Pair<Region, Point> rectAndCenterInSlide = getViewRectAndCenterInSlide(target);
                                if (rectAndCenterInSlide != null) {
                                    targetRegion = rectAndCenterInSlide.first;
                                    targetCenter = rectAndCenterInSlide.second;
                                }

                                CollisionRecordEntity entity = new CollisionRecordEntity();
                                entity.targetId = blockCollisionEntity.targetId;
                                entity.targetName = blockCollisionEntity.targetName;
                                // dragShapeId is the requested view, so startMovingMaybeCollision
                                // reports events for that view against this target.
                                entity.dragShapeId = viewId;
                                entity.targetRegion = targetRegion;
                                entity.targetCenter = targetCenter;

                                if (!targetViews.contains(entity)) {
                                    targetViews.add(entity);
                                }
                            }
                        }
                    }
                }
            }
        }

        return targetViews;
    }

}
