/*
 * Block that holds its child blocks as a list in ChidrenBlocks.
 */
package com.pelbelor.courseware.entity;

import java.util.List;

public class ControlBlock extends IBlock {

    public List<IBlock> ChidrenBlocks;

}
