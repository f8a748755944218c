/*
 * Builds and evaluates a condition that compares a courseware variable's current value with a
 * configured value. getWaitBlock, or the static setEventBlockTypeWhenData for an entity the caller
 * supplies, copies the block's components into a WaitBlockEntity. The component with a TypeId
 * names the variable, a Choose component gives the comparison word, and an input component gives
 * the right-hand value and any value block. isTrigger tests the entity built by the last
 * getWaitBlock call, while isMatch tests a stored target entity for a trigger entity, first
 * recomputing any value block. Both return false on any exception.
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

/**
 * 变量检测值条件
 */
public class ConditionBlockTypeVariableCheckValueHelper extends BaseConditionBlockHelper {
    /**
     * Entity built by the latest getWaitBlock call; isTrigger reads only this field and returns
     * false while it is still null.
     */
    private WaitBlockEntity waitBlockEntity;

    public ConditionBlockTypeVariableCheckValueHelper() {
    }

    @Override
    public WaitBlockEntity getWaitBlock() {
        // Each call makes a fresh entity, replacing the one isTrigger reads; when blockBean is
        // null the entity gets component data but no blockCheck.
        waitBlockEntity = new WaitBlockEntity();
        if (blockBean != null) {
            waitBlockEntity.Type = blockBean.Type;
            ConditionBlock blockCheck = new ConditionBlock();
            blockCheck.Id = blockBean.Id;
            blockCheck.Type = blockBean.Type;
            blockCheck.Components = blockBean.Components;
            // The check starts unchecked; blockCheck.Components refers to the same list object as
            // blockBean.Components.
            blockCheck.isChecked = false;
            waitBlockEntity.blockCheck = blockCheck;
        }

        setComponentsData(waitBlockEntity, componentsBeans);
        return waitBlockEntity;
    }

    /**
     * Walks the components in order and fills the entity, so for each kind a later component
     * overwrites an earlier one: with two Choose components, the last one's choice wins.
     * haveValueBlockComponents stays null unless an input component carries a ValueBlock. The
     * first exception, for example from a null Type or an out-of-range ChooseIndex, ends the
     * method, leaving the entity partly filled and haveValueBlockComponents unassigned.
     */
    private static void setComponentsData(WaitBlockEntity waitBlockEntity, List<Presentation.Slide.BlocksGroup.BlockBean.ComponentsBean> list) {
        List<Presentation.Slide.BlocksGroup.BlockBean.ComponentsBean> haveValueBlockComponents = null;
        try {
            if (null != list && !list.isEmpty()) {
                Presentation.Slide.BlocksGroup.BlockBean.ComponentsBean componentsBean;
                int chooseIndex;
                String chooseStr;
                for (int i = 0; i < list.size(); i++) {
                    componentsBean = list.get(i);
                    // A non-empty TypeId marks the variable-picker component; this test comes
                    // first, so such a component is never read as Choose or input.
                    if (!TextUtils.isEmpty(componentsBean.TypeId)) {
                        waitBlockEntity.TargetId = componentsBean.TypeId;
                        waitBlockEntity.TargetName = componentsBean.TypeName;
                    } else if (componentsBean.Type.equalsIgnoreCase("Choose")) {
                        chooseIndex = componentsBean.ChooseIndex;
                        // Picks the selected option text by index; if ChooseIndex were 1 and
                        // ChooseList held 大于, 小于, 等于, 不等于, the entity would get 小于.
                        chooseStr = componentsBean.ChooseList.get(chooseIndex);
                        waitBlockEntity.variableCheckType = chooseStr;
                    } else if (componentsBean.Type.contains("nput")) {
                        waitBlockEntity.value = componentsBean.Value;
                        if (componentsBean.ValueBlock != null) {
                            if (null == haveValueBlockComponents) {
                                haveValueBlockComponents = new ArrayList<>();
                            }
                            haveValueBlockComponents.add(componentsBean);
                            // collectVariableId fills componentsBean.variableIds, which is stored
                            // so isMatch can tell whether a change to one of these variables
                            // concerns this condition.
                            RandomAndVariableValueHelper.collectVariableId(componentsBean);
                            waitBlockEntity.variableIdsInValueBlock = componentsBean.variableIds;
                        }
                    }
                }
            }

            // Assigned even when null, so a refill of the same entity clears a list left from an
            // earlier fill.
            waitBlockEntity.haveValueBlockComponents = haveValueBlockComponents;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置事件类型积木块的属性
     */
    public static void setEventBlockTypeWhenData(WaitBlockEntity waitBlockEntity, Presentation.Slide.BlocksGroup.BlockBean blockBean) {
        // Fills an entity supplied by the caller instead of the helper's own field; ConditionType
        // records the block type before the components are parsed.
        waitBlockEntity.ConditionType = blockBean.Type;
        setComponentsData(waitBlockEntity, blockBean.Components);
    }

    @Override
    public boolean isTrigger(WaitBlockEntity waitBlockEntity, boolean isIgnoreCancel) {
        try {
            if (this.waitBlockEntity == null) {
                return false;
            }
            if (slideView != null) {
                Presentation.Variable variable = slideView.findVariableInSlideOrGlobal(this.waitBlockEntity.TargetId);
                // If no variable is found, reading currentValue throws and the catch turns the
                // result into false.
                String valueLeft = slideView.formatVariableValue(variable.currentValue);
                String valueRight = slideView.formatVariableValue(this.waitBlockEntity.value);
                // An empty formatted value on either side gives false whatever the comparison word
                // is.
                if (!TextUtils.isEmpty(valueLeft) && !TextUtils.isEmpty(valueRight)) {
                    String variableCheckType = this.waitBlockEntity.variableCheckType;
                    if (!TextUtils.isEmpty(variableCheckType)) {
                        boolean flag = false;
                        // 大于 and 小于 parse both sides as doubles, so non-numeric text throws and
                        // yields false; 等于 and 不等于 compare the formatted strings exactly, so "3"
                        // and "3.0" are unequal unless formatting makes them the same text.
                        if (variableCheckType.equals("大于")) {
                            if (Double.parseDouble(valueLeft) > Double.parseDouble(valueRight)) {
                                flag = true;
                            }
                        } else if (variableCheckType.equals("小于")) {
                            if (Double.parseDouble(valueLeft) < Double.parseDouble(valueRight)) {
                                flag = true;
                            }
                        } else if (variableCheckType.equals("等于")) {
                            if (valueLeft.equals(valueRight)) {
                                flag = true;
                            }
                        }

                        // This test stands outside the chain above, but only one word can match,
                        // so at most one branch sets flag; an unrecognised word leaves it false.
                        if (variableCheckType.equals("不等于")) {
                            if (!valueLeft.equals(valueRight)) {
                                flag = true;
                            }
                        }

                        if (flag) {
                            return true;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 变量检测值条件
     *
     * @param triggerEntity 触发者
     * @param targetEntity  目标者
     * @return 是否匹配
     */
    public static boolean isMatch(WaitBlockEntity triggerEntity, WaitBlockEntity targetEntity, CoursewareSlideView slideView) {
        // Proceeds only when the trigger's variable is the target's own variable or one used in
        // its value block, so a change to an unrelated variable gives false at once.
        try {
            if (targetEntity.variableIdsInValueBlock == null) {
                // The set is created and extended on the stored target entity itself, so the added
                // TargetId persists across calls.
                targetEntity.variableIdsInValueBlock = new HashSet<>();
            }
            if (!targetEntity.variableIdsInValueBlock.contains(targetEntity.TargetId)) {
                targetEntity.variableIdsInValueBlock.add(targetEntity.TargetId);
            }
            if (targetEntity.variableIdsInValueBlock.contains(triggerEntity.TargetId)
                    && !PPTConstants.ACTION_HANDLE_VALUE.contains(triggerEntity.value)) {
                Presentation.Variable variable = slideView.findVariableInSlideOrGlobal(targetEntity.TargetId);
                // Formatting here goes through PPTUtils.formatVariableValue rather than the slide
                // view's method used in isTrigger.
                String valueLeft = PPTUtils.formatVariableValue(variable.currentValue);

                String value;
                Presentation.Slide.BlocksGroup.BlockBean.ComponentsBean componentsBeanNew = null;
                if (targetEntity.haveValueBlockComponents != null) {
                    // Only the first component with a value block is used;
                    // dealRandomAndVariableValue recomputes it from current slide state before its
                    // Value is read.
                    componentsBeanNew = targetEntity.haveValueBlockComponents.get(0);
                    RandomAndVariableValueHelper.dealRandomAndVariableValue(slideView, componentsBeanNew);
                }
                if (componentsBeanNew != null && !TextUtils.isEmpty(componentsBeanNew.Value)) {
                    value = componentsBeanNew.Value;
                    // A non-empty computed value is also written back to targetEntity.value, so
                    // later reads see it; otherwise the stored value is compared.
                    targetEntity.value = componentsBeanNew.Value;
                } else {
                    value = targetEntity.value;
                }
                String valueRight = PPTUtils.formatVariableValue(value);

                if (!TextUtils.isEmpty(valueLeft) && !TextUtils.isEmpty(valueRight)) {
                    String variableCheckType = targetEntity.variableCheckType;
                    if (!TextUtils.isEmpty(variableCheckType)) {
                        boolean flag = false;
                        // Same comparison rules as isTrigger: a current value of 5 against 3 with
                        // 大于 gives true, while 等于 compares the text "5" with "3" and gives false.
                        if (variableCheckType.equals("大于")) {
                            if (Double.parseDouble(valueLeft) > Double.parseDouble(valueRight)) {
                                flag = true;
                            }
                        } else if (variableCheckType.equals("小于")) {
                            if (Double.parseDouble(valueLeft) < Double.parseDouble(valueRight)) {
                                flag = true;
                            }
                        } else if (variableCheckType.equals("等于")) {
                            if (valueLeft.equals(valueRight)) {
                                flag = true;
                            }
                        }

                        if (variableCheckType.equals("不等于")) {
                            if (!valueLeft.equals(valueRight)) {
                                flag = true;
                            }
                        }

                        if (flag) {
                            return true;
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
        // Reached when nothing matched, the comparison word is unknown, or an exception was
        // swallowed; all of these read as not matched.
        return false;
    }
}
