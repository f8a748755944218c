/*
 * Tests whether a variable lies in an inclusive range. setComponentsData takes the component with
 * a TypeId as the variable and the first two value components as the lower and upper bounds. It
 * also gathers the variable ids that those bounds reference. isMatch uses an event entity to
 * decide whether the change concerns the variable or a referenced id, re-resolves the bounds
 * against the slide and compares them numerically. isTrigger instead checks the stored bound
 * strings through slideView, so getWaitBlock must have run first.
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
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ConditionBlockTypeVariableCheckBetweenHelper extends BaseConditionBlockHelper{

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
     * 变量id  小值  大值
     */
    private static void setComponentsData(WaitBlockEntity waitBlockEntity , List<Presentation.Slide.BlocksGroup.BlockBean.ComponentsBean> componentsBeanList){
        try {
            List<Presentation.Slide.BlocksGroup.BlockBean.ComponentsBean> haveValueBlockComponents = new ArrayList<>();
            // Stays null when no bound references a variable; isMatch then creates the set lazily.
            Set<String> variableIdsInValueBlock = null;
            if (componentsBeanList != null && !componentsBeanList.isEmpty()) {
                for (int i = 0; i < componentsBeanList.size(); i++) {
                    Presentation.Slide.BlocksGroup.BlockBean.ComponentsBean componentsBean = componentsBeanList.get(i);
                    // Because of the else-if chain, a component with a TypeId is never also taken
                    // as a bound, and the last one with a TypeId wins.
                    if ( !TextUtils.isEmpty(componentsBean.TypeId) ) {
                        waitBlockEntity.TargetId = componentsBean.TypeId;
                        waitBlockEntity.TargetName = componentsBean.TypeName;
                    }
                    // 首个值块为小值
                    else if ( !TextUtils.isEmpty(componentsBean.Value)
                            && TextUtils.isEmpty(waitBlockEntity.startVariableValue)
                    ) {
                        // Bounds are taken in order: the first non-empty Value is the start and
                        // the second is the end. Values "1", "10", "20" give the range 1..10, and
                        // "20" is ignored. Emptiness is tested on the entity's own fields, so an
                        // entity that already has a start sends its first value to the end.
                        waitBlockEntity.startVariableValue = componentsBean.Value;
                        haveValueBlockComponents.add(componentsBean);
                        // value 块存在 动态值 收集起来
                        RandomAndVariableValueHelper.collectVariableId( componentsBean );
                        // variableIds is read right after collectVariableId, and any ids it lists
                        // are merged into the shared set.
                        if (componentsBean.variableIds != null && !componentsBean.variableIds.isEmpty()) {
                            if (variableIdsInValueBlock == null) {
                                variableIdsInValueBlock = new HashSet<>();
                            }
                            variableIdsInValueBlock.addAll( componentsBean.variableIds );
                        }
                    }
                    else if ( !TextUtils.isEmpty(componentsBean.Value)
                            && TextUtils.isEmpty(waitBlockEntity.endVariableValue)
                    ) {
                        waitBlockEntity.endVariableValue = componentsBean.Value;
                        haveValueBlockComponents.add(componentsBean);
                        RandomAndVariableValueHelper.collectVariableId( componentsBean );
                        if (componentsBean.variableIds != null && !componentsBean.variableIds.isEmpty()) {
                            if (variableIdsInValueBlock == null) {
                                variableIdsInValueBlock = new HashSet<>();
                            }
                            variableIdsInValueBlock.addAll( componentsBean.variableIds );
                        }
                    }
                }
            }
            // Both fields are assigned only when the loop finishes; an exception leaves them
            // unchanged and prints the trace.
            waitBlockEntity.haveValueBlockComponents = haveValueBlockComponents;
            waitBlockEntity.variableIdsInValueBlock = variableIdsInValueBlock;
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
        if (slideView != null) {
            // Nothing here catches exceptions. A variable that is not found gives false; bounds
            // that are not numeric throw to the caller. The bounds used here are the stored strings;
            // isMatch resolves them again.
            Presentation.Variable variable = slideView.findVariableInSlideOrGlobal(waitBlockEntity.TargetId);
            if (variable == null) {
                return false;
            }
            String currentValue = slideView.formatVariableValue(variable.currentValue);
            String startVariableValue = slideView.formatVariableValue(waitBlockEntity.startVariableValue);
            String endVariableValue = slideView.formatVariableValue(waitBlockEntity.endVariableValue);

            // Worked example: with bounds "1" and "10", a current value of "10" passes because
            // both ends are inclusive, while "10.5" fails.
            if(!TextUtils.isEmpty(currentValue)
                    && !TextUtils.isEmpty(startVariableValue)
                    && !TextUtils.isEmpty(endVariableValue)
                    && Double.parseDouble(startVariableValue) <= Double.parseDouble(currentValue)
                    && Double.parseDouble(currentValue) <= Double.parseDouble(endVariableValue) ){
                return true;
            }
        }
        return false;
    }


    /**
     * WaitBlockEntity 该条件块 当出现条件块时 首先需要判断是否为对应的条件出现
     * 先理内容值
     */
    public static boolean isMatch(WaitBlockEntity waitBlockEntityToCheck, WaitBlockEntity conditionWaitBlock , CoursewareSlideView coursewareSlideView) {
        try {
            // This call changes the stored condition. The set is created once and the variable's
            // own id is added, so a change to the variable counts as relevant even when no bound
            // references a variable.
            if(conditionWaitBlock.variableIdsInValueBlock == null){
                conditionWaitBlock.variableIdsInValueBlock = new HashSet<>();
            }
            // 被判断的变量 与 值块中引用的变量 有更新时 才进行 条件判断
            if( !conditionWaitBlock.variableIdsInValueBlock.contains( conditionWaitBlock.TargetId ) ){
                conditionWaitBlock.variableIdsInValueBlock.add( conditionWaitBlock.TargetId );
            }

            // Example: target v1 with a bound that references v2. An event on v1 or v2 goes on to
            // the range check, and any other id returns false.
            if( conditionWaitBlock.variableIdsInValueBlock.contains( waitBlockEntityToCheck.TargetId )
                    && ! PPTConstants.ACTION_HANDLE_VALUE.contains(waitBlockEntityToCheck.value)){
                // A variable that is not found, or fewer than two bounds, throws inside the try
                // and gives false.
                Presentation.Variable variable = coursewareSlideView.findVariableInSlideOrGlobal(conditionWaitBlock.TargetId);
                String currentValue = PPTUtils.formatVariableValue(variable.currentValue);
                Presentation.Slide.BlocksGroup.BlockBean.ComponentsBean valueBlockComponent0 = conditionWaitBlock.haveValueBlockComponents.get(0);
                // The bounds are resolved again on every match, so bounds that reference variables
                // follow their current values.
                RandomAndVariableValueHelper.dealRandomAndVariableValue(coursewareSlideView,valueBlockComponent0);
                String startVariableValue = PPTUtils.formatVariableValue(valueBlockComponent0.Value);
                Presentation.Slide.BlocksGroup.BlockBean.ComponentsBean valueBlockComponent1 = conditionWaitBlock.haveValueBlockComponents.get(1);
                RandomAndVariableValueHelper.dealRandomAndVariableValue(coursewareSlideView,valueBlockComponent1);
                String endVariableValue = PPTUtils.formatVariableValue(valueBlockComponent1.Value);

                // Non-numeric text in any of the three values throws from parseDouble and is
                // caught as false.
                if(!TextUtils.isEmpty(currentValue) && !TextUtils.isEmpty(startVariableValue) && !TextUtils.isEmpty(endVariableValue)){
                    if( Double.parseDouble(startVariableValue) <= Double.parseDouble(currentValue)
                        && Double.parseDouble(currentValue) <= Double.parseDouble(endVariableValue) ){
                        return true;
                    }
                }
            }
        }catch ( Exception e ){ }
        return false;
    }
}
