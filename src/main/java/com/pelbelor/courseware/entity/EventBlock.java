/*
 * Concrete block type that adds nothing to the fields it inherits from IBlock.
 */
package com.pelbelor.courseware.entity;

public class EventBlock extends IBlock {
}
