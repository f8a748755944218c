/*
 * Block component that carries one text string in its Text field.
 */
package com.pelbelor.courseware.entity;

public class BlockComponetText extends IBlockComponent{
    public String Text;
}
