/*
 * Blocks the calling thread until a condition block fires. execute takes the first "Condition"
 * component and runs that condition's own helper. If the condition is not already met, it posts a
 * listener and a wait-list entry to slideView, then pauses. When the condition fires, the listener
 * removes the entry and resumes the thread; cancel does the same removal and resume from outside.
 */
package com.pelbelor.courseware.helper;

import android.graphics.Region;
import android.text.TextUtils;

import com.pelbelor.courseware.IConditionTriggerListener;
import com.pelbelor.courseware.entity.ConditionBlock;
import com.pelbelor.courseware.entity.Presentation;
import com.pelbelor.courseware.entity.WaitBlockEntity;

public class ActionBlockTypeWaitWhenHelper extends BaseBlockHelper {

    private Region refRegion;

    private WaitBlockEntity waitBlockEntity;

    public ActionBlockTypeWaitWhenHelper() {
        super();

        refRegion = new Region();
    }

    @Override
    public void execute() {
        super.execute();

        if (componentsBeans == null || componentsBeans.isEmpty()) {
            return;
        }

        Presentation.Slide.BlocksGroup.BlockBean.ComponentsBean conditionComponentsBean = null;

        for (int i = 0; i < componentsBeans.size(); i++) {

            Presentation.Slide.BlocksGroup.BlockBean.ComponentsBean componentsBean = componentsBeans.get(i);

            if (componentsBean == null || TextUtils.isEmpty(componentsBean.Type)) continue;

            // Only the first component of type Condition with a non-null Condition is used.
            if (componentsBean.Type.equalsIgnoreCase("Condition") && componentsBean.Condition != null) {
                conditionComponentsBean = componentsBean;
                break;
            }
        }

        if (conditionComponentsBean != null && conditionComponentsBean.Type.equalsIgnoreCase("Condition")) {

            Presentation.Slide.BlocksGroup.BlockBean targetConditionBean = conditionComponentsBean.Condition;

            BaseConditionBlockHelper baseConditionBlockHelper = targetConditionBean.lookForConditionHelper();

            // With no helper for the condition, the block ends without waiting.
            if (baseConditionBlockHelper == null) return;

            // waitBlockEntity is the one left by this instance's previous execute, or null on the
            // first.
            baseConditionBlockHelper.setData(
                    targetConditionBean,
                    slideViews,
                    slideView,
                    waitBlockEntity,
                    basePPTThread);

            baseConditionBlockHelper.execute();

            // The helper's wait block replaces the field and is the entry that cancel later
            // removes.
            waitBlockEntity = baseConditionBlockHelper.getWaitBlock();

            // Not yet triggered: wait on the UI thread's condition list until it fires
            if (baseConditionBlockHelper.isTrigger(null, true) || slideView == null) return;

            // If blockCheck is null there is nothing to wait on, and execute returns without
            // pausing.
            final ConditionBlock conditionBlock = (ConditionBlock) waitBlockEntity.blockCheck;

            if (conditionBlock != null) {
                slideView.post(new Runnable() {
                    @Override
                    public void run() {
                        // The listener is set before the entry joins the wait list, both inside
                        // the same posted runnable, so the entry is never on the list without its
                        // listener.
                        conditionBlock.conditionTriggerListener = new IConditionTriggerListener() {
                            @Override
                            public void onConditionTrigger() {
                                slideView.removeConditionBlockFromWaitList(waitBlockEntity);
                                resumeThread();
                            }
                        };

                        slideView.addConditionBlockToWaitList(waitBlockEntity);
                    }
                });

                currentThread = Thread.currentThread();
                pauseThread();
            }
        }
    }

    @Override
    public void cancel() {
        super.cancel();


        slideView.removeConditionBlockFromWaitList(waitBlockEntity);

        resumeThread();
    }
}
