/*
 * Runs the blocks of an invoked function. execute checks the block's type and passes its
 * components and the slide views to FunctionEntity.invoke, which returns a BlocksGroup. It then
 * runs every block after the first, in order and on the calling thread, through the helper each
 * block supplies. cancel marks this helper cancelled and forwards the cancel to the child helper
 * started last.
 */
package com.pelbelor.courseware.helper;

import com.pelbelor.courseware.entity.FunctionEntity;
import com.pelbelor.courseware.entity.Presentation;

import java.util.List;

/**
 * Function : PPT ActionBlockTypeFunctionInvoke的Helper
 */

public class ActionBlockTypeFunctionInvokeHelper extends BaseBlockHelper {

    /**
     * Holds only the most recent child helper, so cancel reaches that one.
     */
    private BaseBlockHelper blockHelper;

    @Override
    public void execute() {
        super.execute();
        // Type is compared with equalsIgnoreCase, so the block's Type must be non-null here.
        if (blockBean == null || !blockBean.Type.equalsIgnoreCase("ActionBlockTypeFunctionInvoke")) {
            return;
        }

        List<Presentation.Slide.BlocksGroup.BlockBean.ComponentsBean> componentsBeans = blockBean.Components;
        if (componentsBeans == null || componentsBeans.isEmpty()) {
            return;
        }

        Presentation.Slide.BlocksGroup blocksGroup = FunctionEntity.invoke(componentsBeans, slideView, slideViews);
        // A group of one block holds only the function itself, so there is nothing to run.
        if (blocksGroup == null || blocksGroup.BlockList == null || blocksGroup.BlockList.size() <= 1) {
            return;
        }

        // 第一个块是函数本身，从第二个开始执行
        for (int i = 1; i < blocksGroup.BlockList.size(); i++) {
            Presentation.Slide.BlocksGroup.BlockBean bean = blocksGroup.BlockList.get(i);
            blockHelper = bean.lookForHelper();
            // Checked before each block: once the slide view reports an environment change or this
            // helper is cancelled, every remaining block is skipped.
            if (blockHelper != null && slideView != null && !slideView.isEvnChange() && !isCancel) {
                blockHelper.setData(bean, slideViews, slideView, globalWaitBlockEntity, basePPTThread);
                blockHelper.execute();
            }
        }
    }

    @Override
    public void cancel() {
        super.cancel();
        // Setting the flag makes the loop in execute skip all blocks not yet started.
        isCancel = true;
        if(blockHelper != null){
            blockHelper.cancel();
        }
    }
}
