/*
 * Builds a wait condition that fires when a click event names the same target and the same chosen
 * value as the block. setComponentsData fills the target from components and the value from a
 * Choose component, for both wait entities and event data. The comparison happens in isTrigger
 * against the entity stored by getWaitBlock, while the static isMatch never matches.
 */
package com.pelbelor.courseware.helper;

import android.text.TextUtils;

import com.pelbelor.courseware.entity.ConditionBlock;
import com.pelbelor.courseware.entity.Presentation;
import com.pelbelor.courseware.entity.WaitBlockEntity;

import java.util.List;

/**
 * 形状被点击流程
 */
public class ConditionBlockTypeShapeClickHelper extends BaseConditionBlockHelper {

    private WaitBlockEntity waitBlockEntity;

    @Override
    public WaitBlockEntity getWaitBlock() {
        waitBlockEntity = new WaitBlockEntity();
        if (blockBean != null) {
            waitBlockEntity.Type = blockBean.Type;
            ConditionBlock blockCheck = new ConditionBlock();
            blockCheck.Id = blockBean.Id;
            blockCheck.Type = blockBean.Type;
            blockCheck.Components = blockBean.Components;
            blockCheck.isChecked = false;
            waitBlockEntity.blockCheck = blockCheck;
        }

        setComponentsData(waitBlockEntity, componentsBeans);
        return waitBlockEntity;
    }

    private static void setComponentsData(WaitBlockEntity waitBlockEntity, List<Presentation.Slide.BlocksGroup.BlockBean.ComponentsBean> componentsBeans) {
        try {
            if (componentsBeans != null && !componentsBeans.isEmpty()) {
                for (int i = 0; i < componentsBeans.size(); i++) {
                    Presentation.Slide.BlocksGroup.BlockBean.ComponentsBean componentsBean = componentsBeans.get(i);
                    // Any component with a TargetId sets the target, not only ShapeChoose, and the
                    // last one wins.
                    if (!TextUtils.isEmpty(componentsBean.TargetId)) {
                        waitBlockEntity.TargetId = componentsBean.TargetId;
                        waitBlockEntity.TargetName = componentsBean.TargetName;
                    }

                    // The literal is on the left, so a component with a null Type is skipped
                    // without throwing.
                    if ("Choose".equalsIgnoreCase(componentsBean.Type)) {
                        // A bad index throws, and the catch ends the loop with the fields set so
                        // far.
                        waitBlockEntity.value = componentsBean.ChooseList.get(componentsBean.ChooseIndex);
                    }
                }
            }
        }catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static void setEventBlockTypeWhenData(WaitBlockEntity waitBlockEntity, Presentation.Slide.BlocksGroup.BlockBean blockBean) {
        waitBlockEntity.ConditionType = blockBean.Type;
        setComponentsData(waitBlockEntity, blockBean.Components);
    }

    @Override
    public boolean isTrigger(WaitBlockEntity waitBlockEntity, boolean isSkipWrongQuestion) {
        try {
            // Skipping wrong questions, or calling this before getWaitBlock, always yields false.
            if(isSkipWrongQuestion || this.waitBlockEntity == null)
                return false;

            // Both comparisons are exact and case-sensitive. For example, stored target "s1" with
            // value "A" matches an event with "s1" and "A", but not one with "s1" and "a".
            return waitBlockEntity != null
                && !TextUtils.isEmpty(this.waitBlockEntity.TargetId) && this.waitBlockEntity.TargetId.equals(waitBlockEntity.TargetId)
                && !TextUtils.isEmpty(this.waitBlockEntity.value) && this.waitBlockEntity.value.equals(waitBlockEntity.value);
        } catch (Exception ex) {
            return false;
        }
    }

    /**
     * 此类型不参与等待事件匹配，始终返回false
     * @param eventBlock 事件数据
     * @param waitBlock 等待条件
     * @return 是否匹配
     */
    public static boolean isMatch(WaitBlockEntity eventBlock, WaitBlockEntity waitBlock) {
        return false;
    }
}
