/*
 * Block component that holds a single string in its Value field.
 */
package com.pelbelor.courseware.entity;

public class BlockComponetInputString extends IBlockComponent{
    public String Value;
}
