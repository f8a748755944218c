/*
 * Runs a block's children once, in order, when its condition holds at execution time. The first
 * Condition component with a non-null Condition block supplies the condition. Its helper gets this
 * block's context, runs, builds its WaitBlockEntity and is then polled with isTrigger(null, true).
 * Children run on the caller's thread, and cancel forwards to the child helper looked up most
 * recently.
 */
package com.pelbelor.courseware.helper;

import android.text.TextUtils;

import com.pelbelor.courseware.entity.Presentation;
import com.pelbelor.courseware.entity.WaitBlockEntity;

import java.util.List;

public class ControlBlockTypeIfHelper extends BaseBlockHelper {
    /**
     * Most recently looked-up child helper; cancel forwards to it.
     */
    private BaseBlockHelper blockHelper;

    /**
     * 是否已经触发
     */
    public boolean isTrigger = false;

    public ControlBlockTypeIfHelper() {
    }

    @Override
    public void execute() {
        super.execute();

        if (blockBean == null || componentsBeans == null || componentsBeans.isEmpty()) {
            return;
        }
        //当前控制指令库-条件积木
        Presentation.Slide.BlocksGroup.BlockBean.ComponentsBean componentsBean = null;
        // Finds the first usable Condition component; componentsBean is reset to null after each
        // non-matching entry, so a failed search leaves it null.
        for (int i = 0; i < componentsBeans.size(); i++) { //条件块
            componentsBean = componentsBeans.get(i);
            if (componentsBean != null && !TextUtils.isEmpty(componentsBean.Type)) {
                if (componentsBean.Type.equalsIgnoreCase("Condition") && componentsBean.Condition != null) {
                    break;
                }
            }
            componentsBean = null;
        }
        if (componentsBean == null || !componentsBean.Type.equalsIgnoreCase("Condition")) {
            return;
        }
        //当前条件积木块
        Presentation.Slide.BlocksGroup.BlockBean blockConditionTemp = componentsBean.Condition;
        BaseConditionBlockHelper blockConditionHelperTemp = blockConditionTemp.lookForConditionHelper();
        if (blockConditionHelperTemp == null) {
            return;
        }
        blockConditionHelperTemp.setData(blockConditionTemp, slideViews, slideView, globalWaitBlockEntity, basePPTThread);
        blockConditionHelperTemp.execute();
        // Called after setData and execute so the condition helper builds its stored entity from
        // that data; without an entity there is nothing to test.
        WaitBlockEntity waitBlockEntity = blockConditionHelperTemp.getWaitBlock();
        if (waitBlockEntity == null) {
            return;
        }

        //子块
        List<Presentation.Slide.BlocksGroup.BlockBean> childrenBlocks = blockBean.ChidrenBlocks;
        if (childrenBlocks == null || childrenBlocks.isEmpty()) {
            return;
        }
        // Passes no trigger and isIgnoreCancel true: the variable-value condition in this package
        // ignores both and evaluates directly, while the video conditions return false for this
        // call.
        isTrigger = blockConditionHelperTemp.isTrigger(null, true);
        if (isTrigger && slideView != null && !slideView.isEvnChange()) {
            for (int i = 0; i < childrenBlocks.size(); i++) {
                Presentation.Slide.BlocksGroup.BlockBean childBlock = childrenBlocks.get(i);
                blockHelper = childBlock.lookForHelper();
                // Checked for each child, so a cancel or environment change keeps the remaining
                // children from starting while the loop walks on to its end.
                if (blockHelper == null || slideView == null || slideView.isEvnChange() || isCancel) {
                    continue;
                }
                blockHelper.setData(childBlock, slideViews, slideView, globalWaitBlockEntity, basePPTThread);
                blockHelper.execute();
            }
        }
    }

    @Override
    public void cancel() {
        super.cancel();
        isCancel = true;

        if (blockHelper != null) {
            blockHelper.cancel();
        }
    }
}
