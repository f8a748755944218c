/*
 * Block component that holds a single int in its Value field.
 */
package com.pelbelor.courseware.entity;

public class BlockComponetInputInt extends IBlockComponent{
    public int Value;
}
