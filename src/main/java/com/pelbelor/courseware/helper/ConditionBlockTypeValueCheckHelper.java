/*
 * Compares two value blocks with a chosen operator. setComponentsData collects every input
 * component in order and stores the selected Choose label as variableCheckType. isMatch resolves
 * the first two collected components through RandomAndVariableValueHelper, formats them with
 * PPTUtils and applies the operator. isTrigger passes the entity stored by getWaitBlock and the
 * base class's slideView to isMatch, so getWaitBlock must run first.
 */
package com.pelbelor.courseware.helper;

import android.text.TextUtils;

import com.pelbelor.courseware.CoursewareSlideView;
import com.pelbelor.courseware.entity.ConditionBlock;
import com.pelbelor.courseware.entity.Presentation;
import com.pelbelor.courseware.entity.WaitBlockEntity;
import com.pelbelor.courseware.util.PPTConstants;
import com.pelbelor.courseware.util.PPTUtils;

import java.util.ArrayList;
import java.util.List;

public class ConditionBlockTypeValueCheckHelper extends BaseConditionBlockHelper{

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
    private static void setComponentsData(WaitBlockEntity waitBlockEntity , List<Presentation.Slide.BlocksGroup.BlockBean.ComponentsBean> componentsBeanList){
        try {
            List<Presentation.Slide.BlocksGroup.BlockBean.ComponentsBean> haveValueBlockComponents = new ArrayList<>();
            if (componentsBeanList != null && !componentsBeanList.isEmpty()) {
                // Both branches of the firstInput test add the component, so every input component
                // is kept in order. isMatch reads only the first two.
                boolean firstInput = false;
                for (int i = 0; i < componentsBeanList.size(); i++) {
                    Presentation.Slide.BlocksGroup.BlockBean.ComponentsBean componentsBean = componentsBeanList.get(i);
                    if (TextUtils.isEmpty(componentsBean.Type)) {
                        continue;
                    }
                    // input 类型的值块 都收集起来
                    if (componentsBean.Type.contains("nput")) {
                        if(!firstInput) {
                            firstInput = true;
                            haveValueBlockComponents.add(componentsBean);
                        }else {
                            haveValueBlockComponents.add(componentsBean);
                        }
                    }
                    // choose  统一转为 等于/不等于 /大于 /小于
                    if (componentsBean.Type.equalsIgnoreCase("Choose")) {
                        int index = componentsBean.ChooseIndex;
                        // The label at ChooseIndex becomes the operator that isMatch tests against
                        // its four known labels.
                        waitBlockEntity.variableCheckType = componentsBean.ChooseList.get(index);
                    }
                }
            }
            // Assigned after the loop, so a null or empty list yields an empty list. An exception
            // in the loop skips this line and only prints its trace.
            waitBlockEntity.haveValueBlockComponents = haveValueBlockComponents;
        }catch ( Exception e ){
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
        // The execute flag plays no part here; the result depends on the stored condition, the
        // event entity and slideView.
        return isMatch(waitBlock, waitBlockEntity , slideView);
    }


    /**
     * WaitBlockEntity 该条件块 当出现条件块时 首先需要判断是否为对应的条件出现
     * 先理内容值
     */
    public static boolean isMatch(WaitBlockEntity waitBlockEntityToCheck, WaitBlockEntity conditionWaitBlock , CoursewareSlideView coursewareSlideView) {
        try {
            // Only conditions without a TargetId are evaluated. A null event entity is accepted,
            // while an event whose value is in ACTION_HANDLE_VALUE returns false.
            if( TextUtils.isEmpty(conditionWaitBlock.TargetId)
                && ( waitBlockEntityToCheck == null || ! PPTConstants.ACTION_HANDLE_VALUE.contains(waitBlockEntityToCheck.value))
                ){
                // With fewer than two collected inputs, get throws, and the catch below turns that
                // into false.
                Presentation.Slide.BlocksGroup.BlockBean.ComponentsBean valueBlockComponent0 = conditionWaitBlock.haveValueBlockComponents.get(0);
                // Value is read only after dealRandomAndVariableValue has processed the component,
                // so each check uses what that call leaves in it.
                RandomAndVariableValueHelper.dealRandomAndVariableValue(coursewareSlideView,valueBlockComponent0);
                String value0 = PPTUtils.formatVariableValue(valueBlockComponent0.Value);
                Presentation.Slide.BlocksGroup.BlockBean.ComponentsBean valueBlockComponent1 = conditionWaitBlock.haveValueBlockComponents.get(1);
                RandomAndVariableValueHelper.dealRandomAndVariableValue(coursewareSlideView,valueBlockComponent1);
                String value1 = PPTUtils.formatVariableValue(valueBlockComponent1.Value);

                // If either side formats to empty, no operator is applied.
                if(TextUtils.isEmpty(value0) || TextUtils.isEmpty(value1)){
                    return false;
                }

                String variableCheckType = conditionWaitBlock.variableCheckType;
                if( TextUtils.isEmpty(variableCheckType)){
                    return false;
                }

                // The first two labels compare numerically, so "3" is less than "10". The other
                // two compare the formatted strings exactly. A non-numeric value under a numeric
                // label throws and gives false, and an unknown label returns false.
                boolean metCondition = false;
                // 大于/小于 按数字比较  等于/不等于 按字符串比较
                if(variableCheckType.equals("\u5927\u4e8e")){
                    if(Double.parseDouble(value0) > Double.parseDouble(value1)){
                        metCondition = true;
                    }
                }else if(variableCheckType.equals("\u5c0f\u4e8e")){
                    if(Double.parseDouble(value0) < Double.parseDouble(value1)){
                        metCondition = true;
                    }
                }else if(variableCheckType.equals("\u7b49\u4e8e") ){
                    if(value0.equals(value1)){
                        metCondition = true;
                    }
                }
                // This test stands outside the else-if chain, but the four labels are distinct
                // strings, so at most one branch can set metCondition.
                if(variableCheckType.equals("\u4e0d\u7b49\u4e8e")){
                    if(!value0.equals(value1)){
                        metCondition = true;
                    }
                }
                return metCondition;
            }
        }catch ( Exception e ){ }
        return false;
    }
}
