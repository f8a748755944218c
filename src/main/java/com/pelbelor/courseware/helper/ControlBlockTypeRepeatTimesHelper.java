/*
 * Runs a block's children in order a fixed number of times on the caller's thread. The count comes
 * from the first IntInput component whose Value parses as an int, and a zero, negative or missing
 * count runs nothing. The loop also stops early on cancel or an environment change, and cancel
 * forwards to the most recent child helper.
 */
package com.pelbelor.courseware.helper;

import android.text.TextUtils;

import com.pelbelor.courseware.entity.Presentation;

import java.util.List;

public class ControlBlockTypeRepeatTimesHelper extends BaseBlockHelper {
    /**
     * 重复总次数
     */
    public int repeatTotalCount;
    /**
     * 当前执行次数
     */
    public int currentCount;

    private BaseBlockHelper blockHelper;

    public ControlBlockTypeRepeatTimesHelper() {
    }

    @Override
    public void execute() {
        super.execute();

        if (componentsBeans == null || componentsBeans.isEmpty()) {
            return;
        }
        //读取重复次数
        for (int i = 0; i < componentsBeans.size(); i++) {
            Presentation.Slide.BlocksGroup.BlockBean.ComponentsBean componentsBean = componentsBeans.get(i);
            // Values that fail to parse, such as "2.5", are passed over and the search continues
            // with the next IntInput component.
            if (componentsBean != null && componentsBean.Type.equalsIgnoreCase("IntInput") && !TextUtils.isEmpty(componentsBean.Value)) {
                try {
                    repeatTotalCount = Integer.parseInt(componentsBean.Value);
                    break;
                } catch (NumberFormatException e) {
                }
            }
        }
        //子积木块集合
        List<Presentation.Slide.BlocksGroup.BlockBean> childrenBlocks = blockBean.ChidrenBlocks;
        if (childrenBlocks == null || childrenBlocks.isEmpty()) {
            return;
        }
        if (repeatTotalCount <= 0) {
            return;
        }
        while (true) {
            // Also stops at once when cancel or an environment change arrives between passes.
            if (currentCount >= repeatTotalCount || isCancel || slideView.isEvnChange()) {
                break;
            }
            // Counted before the pass runs, so with repeatTotalCount 3 the passes run at
            // currentCount 1, 2 and 3 and the loop exits at the next check; a pass whose children
            // were all skipped still counts.
            currentCount++;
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
