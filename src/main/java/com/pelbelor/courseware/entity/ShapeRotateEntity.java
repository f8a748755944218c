/*
 * Serializable rotation setting for a target shape: value and floatRotateValue held as strings,
 * plus a trigger flag.
 */
package com.pelbelor.courseware.entity;

import java.io.Serializable;

/**
 * description: 旋转实体
 */
public class ShapeRotateEntity implements Serializable {
    public String targetId;
    public String targetName;
    public String value;
    public String floatRotateValue;
    public boolean isTrigger;
}
