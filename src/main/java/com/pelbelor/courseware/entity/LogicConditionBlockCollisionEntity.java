/*
 * Holds one of two condition forms: a drag shape with a target shape, or a rotation target with
 * two rotation values.
 */
package com.pelbelor.courseware.entity;

/**
 * description: 碰撞实体
 */
public class LogicConditionBlockCollisionEntity {
    public String dragId;
    public String dragName;
    public String targetId;
    public String targetName;
    public String rotateTargetId;
    public String rotateTargetName;
    public String rotateFloatRotateValue;
    public String rotateValue;

    /**
     * Drag form: the rotation fields stay null.
     */
    public LogicConditionBlockCollisionEntity(String dragId, String dragName, String targetId, String targetName) {
        this.dragId = dragId;
        this.dragName = dragName;
        this.targetId = targetId;
        this.targetName = targetName;
    }

    /**
     * Rotation form: the drag and target fields stay null, and neither constructor ever sets
     * rotateTargetName.
     */
    public LogicConditionBlockCollisionEntity(String rotateTargetId, String rotateFloatRotateValue, String rotateValue) {
        this.rotateTargetId = rotateTargetId;
        this.rotateFloatRotateValue = rotateFloatRotateValue;
        this.rotateValue = rotateValue;
    }
}
