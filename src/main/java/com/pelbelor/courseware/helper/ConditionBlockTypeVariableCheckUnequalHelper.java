/*
 * Tests whether a variable differs from a configured value. setComponentsData keeps the last
 * component with a TypeId as the variable and the last non-empty Value as the reference value.
 * isTrigger reads the variable's current value through slideView, and isMatch uses the value
 * carried by an event entity for the same variable. getWaitBlock must build the stored entity
 * before isTrigger can return true.
 */
package com.pelbelor.courseware.helper;

import android.text.TextUtils;

import com.pelbelor.courseware.entity.ConditionBlock;
import com.pelbelor.courseware.entity.Presentation;
import com.pelbelor.courseware.entity.WaitBlockEntity;
import com.pelbelor.courseware.util.PPTConstants;
import com.pelbelor.courseware.util.PPTUtils;

import java.util.List;

public class ConditionBlockTypeVariableCheckUnequalHelper extends BaseConditionBlockHelper{

    private WaitBlockEntity waitBlockEntity;

    @Override
    public WaitBlockEntity getWaitBlock() {
        waitBlockEntity = new WaitBlockEntity();
        if(blockBean != null){
            waitBlockEntity.Type = blockBean.Type;
            ConditionBlock blockCheck = new ConditionBlock();
            blockCheck.Id = blockBean.Id;
            blockCheck.Type = blockBean.Type;
            blockCheck.Components = blockBean.Components;
            blockCheck.isChecked = false;
            waitBlockEntity.blockCheck = blockCheck;
        }
        setComponentsData(waitBlockEntity,componentsBeans);
        return waitBlockEntity;
    }


    /**
     * WaitBlockEntity: 用于存放该类型的 从图元块中 解析到的 额外重要数据
     */
    private static void setComponentsData(WaitBlockEntity waitBlockEntity, List<Presentation.Slide.BlocksGroup.BlockBean.ComponentsBean> componentsBeanList){
        try {
            if (componentsBeanList != null && !componentsBeanList.isEmpty()) {
                for (int i = 0; i < componentsBeanList.size(); i++) {
                    Presentation.Slide.BlocksGroup.BlockBean.ComponentsBean componentsBean = componentsBeanList.get(i);
                    // The TypeId test and the Value test are independent, so later components
                    // overwrite earlier ones for each field.
                    if (!TextUtils.isEmpty(componentsBean.TypeId)) {
                        waitBlockEntity.TargetId = componentsBean.TypeId;
                        waitBlockEntity.TargetName = componentsBean.TypeName;
                    }
                    if (!TextUtils.isEmpty(componentsBean.Value)) {
                        waitBlockEntity.value = componentsBean.Value;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * WaitBlockEntity: 用于存放该类型 在 从 eventBlock 中解析到的 额外重要数据
     */
    public static void setEventBlockTypeWhenData(WaitBlockEntity waitBlockEntity, Presentation.Slide.BlocksGroup.BlockBean blockGroupBean){
        waitBlockEntity.ConditionType = blockGroupBean.Type;
        setComponentsData(waitBlockEntity , blockGroupBean.Components);
    }


    /**
     * 判断 WaitBlockEntity 的条件块 是否被触发
     */
    @Override
    public boolean isTrigger(WaitBlockEntity waitBlock, boolean execute) {
        if(waitBlockEntity == null ){
            return false;
        }
        if (slideView != null) {
            // A variable that is not found does not trigger.
            Presentation.Variable variable = slideView.findVariableInSlideOrGlobal(waitBlockEntity.TargetId);
            if (variable == null) {
                return false;
            }
            String currentValue = slideView.formatVariableValue(variable.currentValue);
            String value = slideView.formatVariableValue(waitBlockEntity.value);
            // Both sides must be non-empty, so an empty current value counts as no trigger rather
            // than as different. For example, "3" against "4" is true and "4" against "4" is
            // false.
            if(!TextUtils.isEmpty(currentValue) && !TextUtils.isEmpty(value) && !currentValue.equals(value)){
                return true;
            }
        }
        return false;
    }


    /**
     * WaitBlockEntity 该条件块 当出现条件块时 首先需要判断是否为对应的条件出现
     */
    public static boolean isMatch(WaitBlockEntity waitBlockEntityToCheck, WaitBlockEntity conditionWaitBlock) {
        try {
            // Only events for the same variable whose value is outside ACTION_HANDLE_VALUE are
            // compared. A null TargetId on the condition is caught and gives false.
            if( conditionWaitBlock.TargetId.equals( waitBlockEntityToCheck.TargetId )
                    && ! PPTConstants.ACTION_HANDLE_VALUE.contains(waitBlockEntityToCheck.value)){
                String value10 = PPTUtils.formatVariableValue(waitBlockEntityToCheck.value);
                String value11 = PPTUtils.formatVariableValue(conditionWaitBlock.value);

                // The comparison uses the formatted text, so values are different whenever their
                // formatted strings differ.
                if(!TextUtils.isEmpty(value10) && !TextUtils.isEmpty(value11) && ! value10.equals(value11)){
                    return true;
                }
            }
        }catch ( Exception e ){ }
        return false;
    }

}
