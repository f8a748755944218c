/*
 * Block component holding a list of choice strings and the chosen index.
 */
package com.pelbelor.courseware.entity;

import java.util.List;

public class BlockComponetDrop extends IBlockComponent{
    public List<String> ChooseList;
    public int ChooseIndex;
}
