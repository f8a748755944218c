/*
 * Grants a coin reward through slideView and then runs one of two child-block lists depending on
 * whether the reward succeeded. execute reads the amount from BlockList[0] and the success and
 * failure branches from BlockList[1]. It posts rewardGold and calls pauseThread. The reward
 * callback records the outcome in resultType and calls resumeThread, and execute then runs the
 * matching branch's children in order.
 */
package com.pelbelor.courseware.helper;

import com.pelbelor.courseware.IRewardResultListener;
import com.pelbelor.courseware.entity.Presentation;

import java.util.List;

public class MutilBlockRewardGoldHelper extends BaseBlockHelper {

    private String rewardGoldCount; // 奖励金币的数量

    private List<Presentation.Slide.BlocksGroup.BlockBean> successChidrenBlocks;
    private List<Presentation.Slide.BlocksGroup.BlockBean> failChidrenBlocks;
    private int resultType; // 0.默认 1. 判断为真 2.判断为假

    /**
     * Helper of the child block now running, so that cancel can stop it.
     */
    private BaseBlockHelper blockHelper;

    @Override
    public void execute() {
        super.execute();
        // The whole body sits in a try whose catch discards any exception, so a failure in
        // parsing, the reward call or a child block simply ends execute.
        try {
            if(blockBean == null || blockBean.BlockList == null || blockBean.BlockList.isEmpty())return;

            // The amount is the selected option text of the first Choose component. For example,
            // ChooseList ["1","5","10"] with ChooseIndex 1 gives "5".
            Presentation.Slide.BlocksGroup.BlockBean controlsBlockBean = blockBean.BlockList.get(0);
            List<Presentation.Slide.BlocksGroup.BlockBean.ComponentsBean> componentsBeans = controlsBlockBean.Components;
            if(componentsBeans != null && !componentsBeans.isEmpty()){
                for (int i = 0; i < componentsBeans.size(); i++) {
                    Presentation.Slide.BlocksGroup.BlockBean.ComponentsBean componentsBean = componentsBeans.get(i);
                    if(componentsBean != null && componentsBean.Type.equalsIgnoreCase("Choose")){
                        rewardGoldCount = componentsBean.ChooseList.get(componentsBean.ChooseIndex);
                        break;
                    }
                }
            }

            // Controls[0] holds the children for a successful reward, and an optional Controls[1]
            // holds those for a failed one. With no second control, failChidrenBlocks stays null
            // and a failure runs nothing.
            Presentation.Slide.BlocksGroup.BlockBean blockCondition = blockBean.BlockList.get(1);
            if(blockCondition != null && blockCondition.Controls != null && !blockCondition.Controls.isEmpty()){
                successChidrenBlocks = blockCondition.Controls.get(0).ChidrenBlocks;

                if(blockCondition.Controls.size() > 1){
                    failChidrenBlocks = blockCondition.Controls.get(1).ChidrenBlocks;
                }
            }

            // rewardGold is queued through slideView.post; its callback sets resultType and calls
            // resumeThread.
            if(slideView != null) slideView.post(new Runnable() {
                @Override
                public void run() {
                    slideView.rewardGold(rewardGoldCount, new IRewardResultListener() {
                        @Override
                        public void onRewardResult(boolean result, int goldCount) {
                            // Once cancelled, the outcome is not recorded, so resultType keeps its
                            // last value. On a fresh instance that value is 0, and no branch runs.
                            if(!isCancel){
                                if(result){
                                    resultType = 1;
                                }else {
                                    resultType = 2;
                                }
                            }
                            resumeThread();
                        }
                    });
                }
            });

            // The branches below read resultType, which only the callback sets, so they rely on
            // pauseThread holding this thread until resumeThread.
            currentThread = Thread.currentThread();
            pauseThread();

            // Children run in list order, with cancel and environment change rechecked before
            // each, so a stop skips the remaining children.
            if(resultType == 1){
                if(slideView != null && !slideView.isEvnChange() && !isCancel && successChidrenBlocks != null && !successChidrenBlocks.isEmpty()){
                    for (int i = 0; i < successChidrenBlocks.size(); i++) {
                        Presentation.Slide.BlocksGroup.BlockBean childrenBlock = successChidrenBlocks.get(i);
                        blockHelper = childrenBlock.lookForHelper();
                        if(blockHelper == null) continue;
                        if(slideView != null && !slideView.isEvnChange() && !isCancel){
                            blockHelper.setData(childrenBlock, slideViews, slideView, globalWaitBlockEntity, basePPTThread);
                            blockHelper.execute();
                        }
                    }
                }
            }else if(resultType == 2){  // 模拟else
                if(slideView != null && !slideView.isEvnChange() && !isCancel && failChidrenBlocks != null && !failChidrenBlocks.isEmpty()){
                    for (int i = 0; i < failChidrenBlocks.size(); i++) {
                        Presentation.Slide.BlocksGroup.BlockBean childrenBlock = failChidrenBlocks.get(i);
                        blockHelper = childrenBlock.lookForHelper();
                        if(blockHelper == null) continue;
                        if(slideView != null && !slideView.isEvnChange() && !isCancel){
                            blockHelper.setData(childrenBlock, slideViews, slideView, globalWaitBlockEntity, basePPTThread);
                            blockHelper.execute();
                        }
                    }
                }
            }
        }catch (Exception e){
        }
    }

    @Override
    public void cancel() {
        // resumeThread wakes a paused execute; isCancel then stops further children from starting,
        // and the running child helper is cancelled.
        super.cancel();
        resumeThread();
        isCancel = true;
        if(blockHelper != null) blockHelper.cancel();
    }
}
