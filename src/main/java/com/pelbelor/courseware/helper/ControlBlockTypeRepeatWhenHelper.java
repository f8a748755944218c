/*
 * Repeats a block's child blocks until a condition becomes true. execute takes the first Condition
 * component and runs its condition helper to get a wait block. If the condition already holds,
 * execute returns at once. Otherwise it puts the wait block on slideView's wait list, hangs a
 * trigger listener on the ConditionBlock, and runs the children over and over. The loop ends on a
 * checked ConditionBlock, a cancel (from cancel or from the listener), or an environment change.
 */
package com.pelbelor.courseware.helper;

import android.text.TextUtils;

import com.pelbelor.courseware.IConditionTriggerListener;
import com.pelbelor.courseware.entity.ConditionBlock;
import com.pelbelor.courseware.entity.Presentation;
import com.pelbelor.courseware.entity.WaitBlockEntity;

import java.util.List;

public class ControlBlockTypeRepeatWhenHelper extends BaseBlockHelper {

    /**
     * Wait block from the condition helper, shared by execute, the trigger listener and cancel so
     * that each of them can take it off slideView's wait list.
     */
    private WaitBlockEntity tempWaitBlockEntity;
    private boolean isAddConditionBlock = true;

    /**
     * Helper of the child block now running, replaced for each child, so that cancel can stop it
     * in the middle of the loop.
     */
    private BaseBlockHelper blockHelper;

    @Override
    public void execute() {
        super.execute();
        if (componentsBeans == null || componentsBeans.isEmpty()) return;

        Presentation.Slide.BlocksGroup.BlockBean.ComponentsBean currentComponent = null;
        // Only the first component typed Condition (any case) with a non-null Condition is used;
        // the rest are ignored.
        for (int i = 0; i < componentsBeans.size(); i++) {
            Presentation.Slide.BlocksGroup.BlockBean.ComponentsBean component = componentsBeans.get(i);
            if(component != null && !TextUtils.isEmpty(component.Type) && component.Type.equalsIgnoreCase("Condition") && component.Condition != null){
                currentComponent = component;
                break;
            }
        }

        if(currentComponent == null || !currentComponent.Type.equalsIgnoreCase("Condition")) return;

        Presentation.Slide.BlocksGroup.BlockBean curConditionBlockBean = currentComponent.Condition;
        BaseConditionBlockHelper conditionHelper = curConditionBlockBean.lookForConditionHelper();
        if(conditionHelper == null) return;
        conditionHelper.setData(curConditionBlockBean, slideViews, slideView, globalWaitBlockEntity, basePPTThread);
        conditionHelper.execute();
        tempWaitBlockEntity = conditionHelper.getWaitBlock();

        List<Presentation.Slide.BlocksGroup.BlockBean> childBlocks = blockBean.ChidrenBlocks;
        if (slideView == null || childBlocks == null || childBlocks.isEmpty()) return;

        // A condition that already holds when checked makes execute return here, so the children
        // then never run even once.
        boolean isTrigger = conditionHelper.isTrigger(null, true);
        isAddConditionBlock = !isTrigger;

        if(!isAddConditionBlock) return;

        ConditionBlock conditionBlock = (ConditionBlock) tempWaitBlockEntity.blockCheck;
        if(conditionBlock == null) return;

        slideView.addConditionBlockToWaitList(tempWaitBlockEntity); // 先添加一个条件块到等待列表

        slideView.post(new Runnable() {
            @Override
            public void run() {
                // The listener is set inside a posted runnable, so it may be attached only after
                // the loop below has started. Firing it removes the wait block, sets isCancel and
                // cancels the running child, which ends the loop at its next check.
                conditionBlock.conditionTriggerListener = new IConditionTriggerListener() {
                    @Override
                    public void onConditionTrigger() {
                        slideView.post(new Runnable() {
                            @Override
                            public void run() {
                                slideView.removeConditionBlockFromWaitList(tempWaitBlockEntity);
                                isCancel = true;
                                if(blockHelper != null) blockHelper.cancel();
                            }
                        });
                    }
                };
            }
        });

        if(conditionBlock == null) return;

        // Each pass runs every child in list order; isChecked is tested only between full passes,
        // while isCancel and isEvnChange are also rechecked before each child.
        while (!conditionBlock.isChecked && !isCancel && !slideView.isEvnChange()){
            for (int i = 0; i < childBlocks.size(); i++) {
                Presentation.Slide.BlocksGroup.BlockBean childrenBlock = childBlocks.get(i);
                blockHelper = childrenBlock.lookForHelper();
                if(blockHelper == null) continue;
                if(slideView != null && !slideView.isEvnChange() && !isCancel){
                    blockHelper.setData(childrenBlock, slideViews, slideView, globalWaitBlockEntity, basePPTThread);
                    blockHelper.execute();
                }
            }
        }

        // The wait block is removed whichever exit condition ended the loop.
        slideView.removeConditionBlockFromWaitList(tempWaitBlockEntity);
    }

    @Override
    public void cancel() {
        super.cancel();
        slideView.removeConditionBlockFromWaitList(tempWaitBlockEntity);
        isCancel = true;
        if(blockHelper != null) blockHelper.cancel();
    }
}
