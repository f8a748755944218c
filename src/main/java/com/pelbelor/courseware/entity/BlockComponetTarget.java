/*
 * Block component that names a target by integer id and name.
 */
package com.pelbelor.courseware.entity;

public class BlockComponetTarget extends IBlockComponent{
    public int TargetId;
    public String TargetName;
}
