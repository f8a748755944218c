/*
 * Collision state between a dragged shape and one target shape: target identity, region and
 * center, plus the paired isCollision and isEverCollision flags for edge and center hits.
 */
package com.pelbelor.courseware.entity;

import android.graphics.Point;
import android.graphics.Region;

import java.io.Serializable;
import java.util.Objects;

public class CollisionRecordEntity implements Serializable {
    public String targetId;//碰撞目标id
    public String targetName;//碰撞目标名称
    public boolean isCollisionShapeEdge;//是否碰撞形状边缘
    public boolean isCollisionShapeCenter;//是否碰撞形状中心点
    public Region targetRegion;//碰撞的形状区域
    public boolean isEverCollisionShapeCenter;//是否碰撞形状中心点
    public boolean isEverCollisionShapeEdge;//是否碰撞形状边缘
    public String dragShapeId;//拖拽元素id

    public Point targetCenter;//碰撞目标中心点


    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        CollisionRecordEntity that = (CollisionRecordEntity) o;
        return Objects.equals(targetId, that.targetId) && Objects.equals(targetName, that.targetName);
    }

    @Override
    public int hashCode() {
        return Objects.hash(targetId, targetName);
    }
}
