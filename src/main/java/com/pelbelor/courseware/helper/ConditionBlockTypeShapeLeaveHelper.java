/*
 * Builds and evaluates a "shape leave" condition. getWaitBlock copies the configured block into a
 * fresh WaitBlockEntity kept in a field, and setComponentsData reads the dragged shape, the target
 * shape and the collision value from its components. The static setEventBlockTypeWhenData fills an
 * incoming event entity with the same parser, so isMatch can compare the two field by field.
 * isTrigger reads the entity stored by getWaitBlock, so getWaitBlock must run first or every check
 * returns false.
 */
package com.pelbelor.courseware.helper;

import android.text.TextUtils;

import com.pelbelor.courseware.CollisionStatusEnum;
import com.pelbelor.courseware.entity.ConditionBlock;
import com.pelbelor.courseware.entity.Presentation;
import com.pelbelor.courseware.entity.WaitBlockEntity;

import java.util.List;

public class ConditionBlockTypeShapeLeaveHelper extends BaseConditionBlockHelper{

    /**
     * Set by getWaitBlock; while it is null, isTrigger reports no trigger.
     */
    private WaitBlockEntity waitBlockEntity;

    @Override
    public WaitBlockEntity getWaitBlock() {
        // Each call replaces the entity that isTrigger compares against, and its blockCheck starts
        // unchecked.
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
        // Runs even when blockBean is null, so the component data can be filled without
        // blockCheck.
        setComponentsData(waitBlockEntity,componentsBeans);
        return waitBlockEntity;
    }


    /**
     * WaitBlockEntity: 用于存放该类型的 从图元块中 解析到的 额外重要数据
     */
    public static void setComponentsData(WaitBlockEntity waitBlockEntity , List<Presentation.Slide.BlocksGroup.BlockBean.ComponentsBean> componentsBeanList){
        if( componentsBeanList ==  null || componentsBeanList.isEmpty() ){
            return;
        }

        // The order of ShapeChoose components matters. The first valid one names the dragged shape
        // and each later one overwrites the target, so shapes A, B, C in order give drag A and
        // target C.
        boolean dragIdExist = false;
        for(int i = 0 ; i < componentsBeanList.size() ; i ++){
            Presentation.Slide.BlocksGroup.BlockBean.ComponentsBean componentsBean = componentsBeanList.get(i);
            if( ! TextUtils.isEmpty(componentsBean.Type)
                    && componentsBean.Type.equalsIgnoreCase("ShapeChoose")
                    && !TextUtils.isEmpty(componentsBean.TargetId)
                    && !TextUtils.isEmpty(componentsBean.TargetName) ){
                if(dragIdExist){
                    waitBlockEntity.TargetId = componentsBean.TargetId;
                    waitBlockEntity.TargetName = componentsBean.TargetName;
                }else {
                    dragIdExist = true;
                    waitBlockEntity.dragId = componentsBean.TargetId;
                    waitBlockEntity.dragName = componentsBean.TargetName;
                }
            }
            // 碰撞模式
            if( ! TextUtils.isEmpty(componentsBean.Type)
                    && componentsBean.Type.equalsIgnoreCase("Choose")){
                // ChooseIndex indexes ChooseList directly. A null list or an index outside it
                // makes get throw, and nothing in this method catches it.
                waitBlockEntity.value = componentsBean.ChooseList.get(componentsBean.ChooseIndex);
            }
        }
    }


    /**
     * WaitBlockEntity: 用于存放该类型 在 从 eventBlock 中解析到的 额外重要数据
     */
    public static void setEventBlockTypeWhenData(WaitBlockEntity waitBlockEntity, Presentation.Slide.BlocksGroup.BlockBean blockGroupBean){
        // ConditionType records the event block's type before its components are parsed into the
        // same entity.
        waitBlockEntity.ConditionType = blockGroupBean.Type;
        setComponentsData(waitBlockEntity , blockGroupBean.Components);
    }


    /**
     * 判断 WaitBlockEntity 的条件块 是否被触发
     */
    @Override
    public boolean isTrigger(WaitBlockEntity waitBlock, boolean execute) {
        boolean needJump = false;
        try {
            // An executed block or a missing condition gives false, and any exception from the
            // comparison is also read as false.
            if(execute || waitBlockEntity == null){
                return false;
            }
            needJump = isMatch(waitBlock,waitBlockEntity);
        }catch ( Exception e ){ }
        return needJump;
    }


    /**
     * WaitBlockEntity 该条件块 当出现条件块时 首先需要判断是否为对应的条件出现
     * 形状离开
     */
    public static boolean isMatch(WaitBlockEntity waitBlockEntityToCheck, WaitBlockEntity conditionWaitBlock) {
        try {
            // Target id, collision value and drag id must be non-empty and equal on both sides.
            // The event side must also carry the leave status. A null argument or field falls
            // through the catch to false.
            if( ! TextUtils.isEmpty(conditionWaitBlock.TargetId)
                    && ! TextUtils.isEmpty(waitBlockEntityToCheck.TargetId)
                    && ! TextUtils.isEmpty(conditionWaitBlock.value)
                    && ! TextUtils.isEmpty(waitBlockEntityToCheck.value)
                    && ! TextUtils.isEmpty(conditionWaitBlock.dragId)
                    && ! TextUtils.isEmpty(waitBlockEntityToCheck.dragId)
                    && conditionWaitBlock.TargetId.equals(waitBlockEntityToCheck.TargetId) // 目标图元id 相等
                    && conditionWaitBlock.value.equals(waitBlockEntityToCheck.value)       // 碰撞状态
                    && conditionWaitBlock.dragId.equals(waitBlockEntityToCheck.dragId)     // 触发图元块id
                    && waitBlockEntityToCheck.statusEnum != null
                    && waitBlockEntityToCheck.statusEnum.equals(CollisionStatusEnum.leave)
            ){
                return true;
            }
        }catch ( Exception e ){ }
        return false;
    }
}
