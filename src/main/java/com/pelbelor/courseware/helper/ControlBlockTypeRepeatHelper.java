/*
 * Runs a block's children in order, over and over on the caller's thread, until cancel is called
 * or the slide view reports an environment change. Each pass looks up a fresh helper for every
 * child, and cancel forwards to the most recent one.
 */
package com.pelbelor.courseware.helper;

import com.pelbelor.courseware.entity.Presentation;

import java.util.List;

public class ControlBlockTypeRepeatHelper extends BaseBlockHelper {
    private BaseBlockHelper blockHelper;

    public ControlBlockTypeRepeatHelper() {
    }

    @Override
    public void execute() {
        super.execute();
        //子积木块集合
        List<Presentation.Slide.BlocksGroup.BlockBean> childrenBlocks = blockBean.ChidrenBlocks;
        if (childrenBlocks == null || childrenBlocks.isEmpty()) {
            return;
        }
        //死循环执行
        while (true) {
            // The loop's only exit; both flags are checked before each pass, and the per-child
            // check below skips the remaining children once either turns true.
            if (isCancel || slideView.isEvnChange()) {
                break;
            }
            for (int i = 0; i < childrenBlocks.size(); i++) {
                Presentation.Slide.BlocksGroup.BlockBean childBlock = childrenBlocks.get(i);
                blockHelper = childBlock.lookForHelper();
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
