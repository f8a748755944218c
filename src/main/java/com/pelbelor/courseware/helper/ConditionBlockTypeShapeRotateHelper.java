/*
 * Checks whether a chosen shape has been rotated to a configured angle within a tolerance.
 * setComponentsData reads the target shape and two input values: first the angle, then the
 * tolerance. isTrigger measures the target view's rotation relative to its starting rotation.
 * isMatch compares a condition entity with an event entity on target, angle and tolerance strings,
 * and setEventBlockTypeWhenData prepares the event side with the same parser.
 */
package com.pelbelor.courseware.helper;

import android.text.TextUtils;
import android.view.View;

import com.pelbelor.courseware.PPTLineView;
import com.pelbelor.courseware.entity.ConditionBlock;
import com.pelbelor.courseware.entity.Presentation;
import com.pelbelor.courseware.entity.WaitBlockEntity;

import java.util.List;

public class ConditionBlockTypeShapeRotateHelper extends BaseConditionBlockHelper{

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
    public static void setComponentsData(WaitBlockEntity waitBlockEntity , List<Presentation.Slide.BlocksGroup.BlockBean.ComponentsBean> componentsBeanList){
        if( componentsBeanList ==  null || componentsBeanList.isEmpty() ){
            return;
        }

        // 有角度值
        boolean haveValue = false ;

        // An exception stops parsing silently and keeps whatever fields were already set.
        try {
            for (int i = 0; i < componentsBeanList.size(); i++) {
                Presentation.Slide.BlocksGroup.BlockBean.ComponentsBean componentsBean = componentsBeanList.get(i);
                if (!TextUtils.isEmpty(componentsBean.Type)
                        && componentsBean.Type.equalsIgnoreCase("ShapeChoose")
                        && !TextUtils.isEmpty(componentsBean.TargetId)
                        && !TextUtils.isEmpty(componentsBean.TargetName)) {
                    // If several valid ShapeChoose components exist, the last one is the target.
                    waitBlockEntity.TargetId = componentsBean.TargetId;
                    waitBlockEntity.TargetName = componentsBean.TargetName;
                }

                // The substring test accepts both "Input" and "input" as Type.
                if (!TextUtils.isEmpty(componentsBean.Type)
                        && componentsBean.Type.contains("nput")
                        && !TextUtils.isEmpty(componentsBean.Value) ){
                    // Input order decides meaning. The first non-empty input becomes the angle and
                    // every later one overwrites the tolerance, so inputs "90", "5" give value
                    // "90" and floatRotateValue "5".
                    if(haveValue) {
                        waitBlockEntity.floatRotateValue = componentsBean.Value;
                    }else {
                        haveValue = true;
                        waitBlockEntity.value = componentsBean.Value;
                    }
                }
            }
        }catch (Exception e){ }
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
        // The view's tag is read as a WaitBlockEntity that holds the shape's starting Rotation. A
        // missing tag returns false.
        View targetView = getTargetView(waitBlockEntity.TargetId,waitBlockEntity.TargetName);
        WaitBlockEntity waitBlockEntityTemp = (WaitBlockEntity) targetView.getTag();
        if(waitBlockEntityTemp == null){
            return false;
        }
        // 该图元视图 初始的旋转角度
        float initRotation = (float) waitBlockEntityTemp.Rotation;
        // 特殊处理： 线条
        if (targetView instanceof PPTLineView) {
            PPTLineView pptLineView = (PPTLineView) targetView;
            // For line views the baseline also adds initRotateAngle, so that only rotation done
            // since the start counts.
            initRotation = pptLineView.initRotateAngle + (float) waitBlockEntityTemp.Rotation;
        }
        // Neither parse is guarded, so an unset or non-numeric angle or tolerance throws to the
        // caller.
        float toCheckAngle = Float.parseFloat(waitBlockEntity.value);
        float toCheckAgeFloat = Float.parseFloat(waitBlockEntity.floatRotateValue);
        // Worked example: a baseline of 30, a view at 125, angle "90" and tolerance "5" give a
        // difference of 95 in the inclusive range 85..95, which is true; a difference of 96 would
        // be false.
        float nowDiffRotation = targetView.getRotation() - initRotation;
        // 旋转差值 需在 目标角度 ± 浮动值 范围内
        boolean condition = nowDiffRotation >= toCheckAngle - toCheckAgeFloat && nowDiffRotation <= toCheckAngle + toCheckAgeFloat;

        return condition;
    }


    /**
     * WaitBlockEntity 该条件块 当出现条件块时 首先需要判断是否为对应的条件出现
     */
    public static boolean isMatch(WaitBlockEntity waitBlockEntityToCheck, WaitBlockEntity conditionWaitBlock) {
        // All three values are compared as strings, so "90" and "90.0" do not match. A null
        // TargetId on the condition is caught and gives false.
        try {
            // 选择图元id 相等
            // 旋转角度  相等
            // 浮动(值为几就前后浮动几度) 相等
            if (conditionWaitBlock.TargetId.equals(waitBlockEntityToCheck.TargetId)
                    && !TextUtils.isEmpty(conditionWaitBlock.value)
                    && !TextUtils.isEmpty(waitBlockEntityToCheck.value)
                    && conditionWaitBlock.value.equals(waitBlockEntityToCheck.value)
                    && !TextUtils.isEmpty(conditionWaitBlock.floatRotateValue)
                    && !TextUtils.isEmpty(waitBlockEntityToCheck.floatRotateValue)
                    && conditionWaitBlock.floatRotateValue.equals(waitBlockEntityToCheck.floatRotateValue)
            ){
                return true;
            }
        }catch ( Exception e ){ }
        return false;
    }
}
