/*
 * Base for condition blocks: subclasses build the WaitBlockEntity to wait on, and isTrigger
 * returns false unless overridden.
 */
package com.pelbelor.courseware.helper;

import com.pelbelor.courseware.entity.WaitBlockEntity;

public abstract class BaseConditionBlockHelper extends BaseBlockHelper {

    public abstract WaitBlockEntity getWaitBlock();

    public boolean isTrigger(WaitBlockEntity waitBlockEntity,boolean isReEnter){
        return false;
    }

}
