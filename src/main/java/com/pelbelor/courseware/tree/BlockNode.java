package com.pelbelor.courseware.tree;

/**
 * A node of a wait block's group tree (WaitBlockEntity.groupTree).
 */
public class BlockNode {
}
