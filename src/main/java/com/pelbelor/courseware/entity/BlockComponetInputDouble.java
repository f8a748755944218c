/*
 * Block component that holds a single double in its Value field.
 */
package com.pelbelor.courseware.entity;

public class BlockComponetInputDouble extends IBlockComponent{
    public double Value;
}
