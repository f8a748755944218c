/*
 * Condition block with a checked flag that starts false, and a trigger listener.
 */
package com.pelbelor.courseware.entity;

import com.pelbelor.courseware.IConditionTriggerListener;

public class ConditionBlock extends IBlock implements IBlockCheck{
    public boolean isChecked = false;

    public IConditionTriggerListener conditionTriggerListener;//条件触发监听 用于真正条件触发的时候

}
