/*
 * Condition block keyed to an audio picked in an AudioChoose component. The cached entity uses
 * that audio id as both target id and value, and setEventBlockTypeWhenData fills an incoming
 * entity the same way. isMatch checks that the two carry the same id. isTrigger answers only after
 * getWaitBlock has built the cached entity, and never on re-entry.
 */
package com.pelbelor.courseware.helper;

import android.text.TextUtils;

import com.pelbelor.courseware.entity.ConditionBlock;
import com.pelbelor.courseware.entity.Presentation;
import com.pelbelor.courseware.entity.WaitBlockEntity;
import com.pelbelor.courseware.util.PPTConstants;

import java.util.List;

public class ConditionBlockTypeAudioFinishCheckHelper extends BaseConditionBlockHelper {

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
     * TargetId and value both take AudioId, while TargetName takes AudioName. The last AudioChoose
     * component wins, and a null or empty list changes nothing.
     */
    private static void setComponentsData(WaitBlockEntity waitBlockEntity, List<Presentation.Slide.BlocksGroup.BlockBean.ComponentsBean> componentsBeans){
        if (componentsBeans != null && !componentsBeans.isEmpty()) {

            for (int i = 0; i < componentsBeans.size(); i++) {
                Presentation.Slide.BlocksGroup.BlockBean.ComponentsBean componentsBean = componentsBeans.get(i);
                if(TextUtils.isEmpty(componentsBean.Type))
                    continue;

                if (componentsBean.Type.equalsIgnoreCase("AudioChoose")){
                    waitBlockEntity.TargetId = componentsBean.AudioId;
                    waitBlockEntity.TargetName = componentsBean.AudioName;
                    waitBlockEntity.value = componentsBean.AudioId;
                }
            }
        }
    }

    /**
     * Fills an event entity from a raw block, so it can be compared with the cached one.
     */
    public static void setEventBlockTypeWhenData(WaitBlockEntity waitBlockEntity,Presentation.Slide.BlocksGroup.BlockBean blockBean){
        waitBlockEntity.ConditionType = blockBean.Type;
        setComponentsData(waitBlockEntity,blockBean.Components);
    }

    @Override
    public boolean isTrigger(WaitBlockEntity waitBlockEntity, boolean isReEnter) {
        try{
            if(isReEnter || this.waitBlockEntity == null){
                return false;
            }
            return isMatch(waitBlockEntity,this.waitBlockEntity);
        }catch (Exception e){
            return false;
        }
    }

    /**
     * The first argument is the incoming entity and the second is the cached one, the order
     * isTrigger uses. For example, both sides carrying AudioId "a1" match unless "a1" is listed in
     * ACTION_HANDLE_VALUE. A null cached TargetId throws and ends as false.
     */
    public static boolean isMatch(WaitBlockEntity waitBlockEntity,WaitBlockEntity targetEntity){
        try{
            if(targetEntity.TargetId.equals(waitBlockEntity.TargetId) && !PPTConstants.ACTION_HANDLE_VALUE.contains(waitBlockEntity.value) && !TextUtils.isEmpty(waitBlockEntity.value) && !TextUtils.isEmpty(targetEntity.value) && targetEntity.value.equals(waitBlockEntity.value)){
                return true;
            }
        }catch (Exception e){

        }
        return false;
    }
}
