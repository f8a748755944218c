/*
 * Flags for one dragged element, named by dragId and dragName, touching each of the four slide
 * sides, kept in current and ever variants.
 */
package com.pelbelor.courseware.entity;

import java.io.Serializable;

public class CollisionSlideEdgeEntity implements Serializable {
    public String dragId;//拖拽元素id
    public String dragName;//拖拽元素名称
    public boolean isEdgeCollisionTop;
    public boolean isEdgeCollisionBottom;
    public boolean isEdgeCollisionLeft;
    public boolean isEdgeCollisionRight;
    public boolean isEverEdgeCollisionTop;
    public boolean isEverEdgeCollisionBottom;
    public boolean isEverEdgeCollisionLeft;
    public boolean isEverEdgeCollisionRight;

    /**
     * The same eight flags again, for the element's center rather than its edge.
     */
    public boolean isCenterCollisionTop;
    public boolean isCenterCollisionBottom;
    public boolean isCenterCollisionLeft;
    public boolean isCenterCollisionRight;
    public boolean isEverCenterCollisionTop;
    public boolean isEverCenterCollisionBottom;
    public boolean isEverCenterCollisionLeft;
    public boolean isEverCenterCollisionRight;
}
