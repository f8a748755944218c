/*
 * Pairs a condition node with an int level, set once in the constructor; both fields stay public
 * and mutable.
 */
package com.pelbelor.qiaokao.aphone.practice.entity.query;

import com.pelbelor.qiaokao.aphone.practice.entity.rsp.ConditionEntity;

public class ConditionSelection {
    public ConditionEntity condition;
    public int level;

    public ConditionSelection(ConditionEntity condition, int level) {
        this.condition = condition;
        this.level = level;
    }
}
