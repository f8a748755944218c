/*
 * Block component that wraps one ConditionBlock in its Condition field.
 */
package com.pelbelor.courseware.entity;

public class BlockComponetCondition extends IBlockComponent{
    public ConditionBlock Condition;
}
