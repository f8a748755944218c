/*
 * Runs an if / else-if / else chain of controls. execute walks Controls in order and checks the
 * first Condition component of each through its condition helper. The first control whose
 * condition fires has its children run, and execute then returns. A control with no Condition
 * component is the else branch and runs as soon as it is reached. toExecuteChildrenBlock runs a
 * branch's children in order, and getTargetComponent picks the condition for each control.
 */
package com.pelbelor.courseware.helper;

import android.graphics.Region;

import com.pelbelor.courseware.entity.Presentation;
import com.pelbelor.courseware.entity.WaitBlockEntity;

import java.util.List;

public class MutilControlBlockTypeIfElseHelper extends BaseBlockHelper {

    /**
     * Holds the isTrigger result of the most recent condition evaluated. It is not reset at the
     * start of execute.
     */
    public boolean isTrigger = false;
    private Region refRegion = new Region();

    /**
     * Only child-block helpers are stored here; the condition helper in execute is a separate
     * local. So cancel stops the running child, not a condition.
     */
    private BaseBlockHelper blockHelper;

    @Override
    public void execute() {
        super.execute();
        if(blockBean == null) return;
        List<Presentation.Slide.BlocksGroup.BlockBean> controlsBeans = blockBean.Controls;
        if(controlsBeans == null || controlsBeans.isEmpty()) return;

        Presentation.Slide.BlocksGroup.BlockBean currentControlBean = null;
        List<Presentation.Slide.BlocksGroup.BlockBean> childBlocks = null;

        // Controls are tried in list order and the first that fires wins. For example, with [if A,
        // if B, else], A false and B true runs only B's children.
        for (int i = 0; i < controlsBeans.size(); i++) {
            currentControlBean = controlsBeans.get(i);
            if(currentControlBean == null) continue;

            childBlocks = currentControlBean.ChidrenBlocks;

            List<Presentation.Slide.BlocksGroup.BlockBean.ComponentsBean> componentsBeans = currentControlBean.Components;
            Presentation.Slide.BlocksGroup.BlockBean.ComponentsBean targetComponent = getTargetComponent(componentsBeans);
            if(targetComponent != null){

                if(targetComponent.Type.equalsIgnoreCase("Condition")){
                    Presentation.Slide.BlocksGroup.BlockBean curConditionBlockBean = targetComponent.Condition;
                    if(curConditionBlockBean == null) continue;
                    BaseConditionBlockHelper blockHelper = curConditionBlockBean.lookForConditionHelper();
                    if(blockHelper == null) continue;
                    blockHelper.setData(curConditionBlockBean, slideViews, slideView, globalWaitBlockEntity, basePPTThread);
                    blockHelper.execute();
                    WaitBlockEntity waitBlockEntity = blockHelper.getWaitBlock();
                    // A condition with no wait block, or a branch with no children, is passed over
                    // without calling isTrigger, and the loop moves to the next control.
                    if(waitBlockEntity == null) continue;
                    if(childBlocks == null || childBlocks.isEmpty()) continue;

                    isTrigger = blockHelper.isTrigger(null, true);

                    if(isTrigger && slideView != null && !slideView.isEvnChange()){
                        toExecuteChildrenBlock(childBlocks);
                        return;
                    }
                }
            }else {  // 视为else条件块
                // The else branch runs only if slideView is present and unchanged. Since the loop
                // goes in order, once it runs, any control listed after it is never reached.
                if(slideView == null || slideView.isEvnChange()) continue;
                if(childBlocks == null || childBlocks.isEmpty()) continue;
                toExecuteChildrenBlock(childBlocks);
                return;
            }
        }
    }

    /**
     * Each child gets this helper's context. isCancel and environment change are checked per
     * child, so a cancel skips the remaining children.
     */
    private void toExecuteChildrenBlock(List<Presentation.Slide.BlocksGroup.BlockBean> childBlocks){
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

    /**
     * Returns the first non-null component typed Condition (any case). It returns null for a null
     * or empty list or when nothing matches, and execute treats that null as the else branch.
     */
    private Presentation.Slide.BlocksGroup.BlockBean.ComponentsBean getTargetComponent(List<Presentation.Slide.BlocksGroup.BlockBean.ComponentsBean> componentsBeans){
        if(componentsBeans == null || componentsBeans.isEmpty()) return null;

        Presentation.Slide.BlocksGroup.BlockBean.ComponentsBean tempComponentsBean = null;
        for (int i = 0; i < componentsBeans.size(); i++) {
            Presentation.Slide.BlocksGroup.BlockBean.ComponentsBean componentsBean = componentsBeans.get(i);
            if(componentsBean == null) continue;

            if(componentsBean.Type.equalsIgnoreCase("Condition")){
                tempComponentsBean = componentsBean;
                break;
            }
        }

        return tempComponentsBean;
    }

    @Override
    public void cancel() {
        // Sets isCancel so toExecuteChildrenBlock starts no more children, and cancels the child
        // helper that is running.
        super.cancel();
        isCancel = true;
        if(blockHelper != null) blockHelper.cancel();
    }
}
