/*
 * Condition block matched by a notice value. getWaitBlock records the block and takes the value
 * from input-type components under one fixed target id. setEventBlockTypeWhenData fills an
 * incoming entity the same way, so isMatch can compare the two. isTrigger can answer only after
 * getWaitBlock has built the cached entity.
 */
package com.pelbelor.courseware.helper;

import android.text.TextUtils;

import com.pelbelor.courseware.entity.ConditionBlock;
import com.pelbelor.courseware.entity.Presentation;
import com.pelbelor.courseware.entity.WaitBlockEntity;
import com.pelbelor.courseware.util.PPTConstants;

import java.util.List;

public class ConditionBlockTypeAcceptNoticeHelper extends BaseConditionBlockHelper {

    private WaitBlockEntity waitBlockEntity;

    @Override
    public WaitBlockEntity getWaitBlock() {
        waitBlockEntity = new WaitBlockEntity();
        if(blockBean != null){
            waitBlockEntity.Type = blockBean.Type;
            ConditionBlock conditionBlock = new ConditionBlock();
            conditionBlock.Id = blockBean.Id;
            conditionBlock.Type = blockBean.Type;
            conditionBlock.Components = blockBean.Components;
            conditionBlock.isChecked = false;
            waitBlockEntity.blockCheck = conditionBlock;
        }
        setComponentsData(waitBlockEntity,componentsBeans);
        return waitBlockEntity;
    }

    /**
     * Each component whose Type contains "nput" sets the fixed target id and its own value, so the
     * last such component wins. A null or empty list leaves the entity as it was.
     */
    private static void setComponentsData(WaitBlockEntity waitBlockEntity, List<Presentation.Slide.BlocksGroup.BlockBean.ComponentsBean> componentsBeans){
        if (componentsBeans != null && !componentsBeans.isEmpty()) {

            for (int i = 0; i < componentsBeans.size(); i++) {
                Presentation.Slide.BlocksGroup.BlockBean.ComponentsBean componentsBean = componentsBeans.get(i);
                if(TextUtils.isEmpty(componentsBean.Type))
                    continue;
                if (componentsBean.Type.contains("nput")){
                    waitBlockEntity.TargetId = "NOTICE_TARGET_ID";
                    waitBlockEntity.TargetName = waitBlockEntity.TargetId;
                    waitBlockEntity.value = componentsBean.Value;
                }
            }
        }
    }

    /**
     * Fills an event entity from a raw block, so it can be passed as the target to isMatch.
     */
    public static void setEventBlockTypeWhenData(WaitBlockEntity waitBlockEntity,Presentation.Slide.BlocksGroup.BlockBean blockBean){
        waitBlockEntity.ConditionType = blockBean.Type;
        setComponentsData(waitBlockEntity,blockBean.Components);
    }

    @Override
    public boolean isTrigger(WaitBlockEntity waitBlockEntity, boolean isReEnter) {
        try{
            // Re-entry never triggers, and neither does a helper whose getWaitBlock has not run.
            if(isReEnter || this.waitBlockEntity == null){
                return false;
            }
            return isMatch(waitBlockEntity,this.waitBlockEntity);
        }catch (Exception e){
            return false;
        }
    }

    public static boolean isMatch(WaitBlockEntity targetEntity, WaitBlockEntity cacheEntity){
        try{
            if(targetEntity == null)
                return false;
            // A match needs equal target ids and equal non-empty values, and the incoming value
            // must not be listed in ACTION_HANDLE_VALUE. A null cached target id throws, and the
            // catch turns that into false.
            if(cacheEntity.TargetId.equals(targetEntity.TargetId) && !PPTConstants.ACTION_HANDLE_VALUE.contains(targetEntity.value) && !TextUtils.isEmpty(cacheEntity.value) && !TextUtils.isEmpty(targetEntity.value) && targetEntity.value.equals(cacheEntity.value)){
                return true;
            }
        }catch (Exception e){

        }
        return false;
    }
}
