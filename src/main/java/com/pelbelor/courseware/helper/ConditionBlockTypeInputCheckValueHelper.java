/*
 * Builds a wait condition that compares the text in a target edit box with a configured value,
 * using an equal or a not-equal mode. getWaitBlock stores its entity in a field, and isTrigger
 * reads that field and ignores its own entity argument, so isTrigger returns false until
 * getWaitBlock has run. setComponentsData fills the target, value and mode from the block's
 * components. setEventBlockTypeWhenData uses it to tag event data in the same way. The static
 * isMatch compares an event entity with a wait entity by target id, value and mode, and reads no
 * view.
 */
package com.pelbelor.courseware.helper;

import android.text.Editable;
import android.text.TextUtils;
import android.view.View;

import com.pelbelor.courseware.PPTEditText;
import com.pelbelor.courseware.entity.ConditionBlock;
import com.pelbelor.courseware.entity.Presentation;
import com.pelbelor.courseware.entity.WaitBlockEntity;
import com.pelbelor.courseware.util.PPTConstants;

import java.util.List;

public class ConditionBlockTypeInputCheckValueHelper extends BaseConditionBlockHelper {

    /**
     * Entity from the last getWaitBlock call; isTrigger checks against this, not against the
     * entity passed to it.
     */
    private WaitBlockEntity waitBlockEntity;

    @Override
    public WaitBlockEntity getWaitBlock() {
        // Any exception while building makes the method return null instead of a partly filled
        // entity.
        try {

            waitBlockEntity = new WaitBlockEntity();
            // With a null blockBean the entity still gets component data but has no Type or
            // blockCheck.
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
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * Walks the components in list order, so later components overwrite earlier ones. For example,
     * two typed components with Values "3" and "5" leave value "5". An out-of-range ChooseIndex or
     * a null ChooseList throws; the catch prints it, and the fields set so far stay.
     */
    private static void setComponentsData(WaitBlockEntity waitBlockEntity, List<Presentation.Slide.BlocksGroup.BlockBean.ComponentsBean> componentsBeans) {
        try {
            if (componentsBeans != null && !componentsBeans.isEmpty()) {
                for (int i = 0; i < componentsBeans.size(); i++) {
                    Presentation.Slide.BlocksGroup.BlockBean.ComponentsBean componentsBean = componentsBeans.get(i);
                    // Components with an empty Type are skipped entirely, including any Value they
                    // carry.
                    if (!TextUtils.isEmpty(componentsBean.Type)) {
                        if (componentsBean.Type.equalsIgnoreCase("ShapeChoose")) {
                            waitBlockEntity.TargetId = componentsBean.TargetId;
                            waitBlockEntity.TargetName = componentsBean.TargetName;
                        }

                        // Runs for every typed component, not only ShapeChoose or Choose, so any
                        // of them can supply the compared value.
                        if (!TextUtils.isEmpty(componentsBean.Value)) {
                            waitBlockEntity.value = componentsBean.Value;
                        }

                        if (componentsBean.Type.equalsIgnoreCase("Choose")) {
                            waitBlockEntity.inputCheckType = componentsBean.ChooseList.get(componentsBean.ChooseIndex);//等于或不等于
                        }
                    }
                }
            }
        }catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Fills event data with the same target, value and mode fields a wait entity gets, so isMatch
     * can compare the two field by field; a null blockBean throws here.
     */
    public static void setEventBlockTypeWhenData(WaitBlockEntity waitBlockEntity, Presentation.Slide.BlocksGroup.BlockBean blockBean) {
        waitBlockEntity.ConditionType = blockBean.Type;
        setComponentsData(waitBlockEntity, blockBean.Components);
    }

    /**
     * 按目标输入框的内容检查是否满足条件
     * @return 是否满足条件
     */
    @Override
    public boolean isTrigger(WaitBlockEntity waitBlockEntity, boolean isSkipWrongQuestion) {

        if(this.waitBlockEntity == null)
            return false;

        // Looks up the configured target, not the one on the passed entity.
        View targetView = getTargetView(this.waitBlockEntity.TargetId, this.waitBlockEntity.TargetName);

        // Only a PPTEditText supplies text; any other view, or none, leaves the text empty and the
        // result false.
        String targetViewText = "";
        if (targetView instanceof PPTEditText) {
            Editable targetViewEditable = ((PPTEditText) targetView).getText();
            // Input is trimmed but the stored value is not, so typing " 12 " matches a value of
            // "12".
            if(targetViewEditable != null)
                targetViewText = targetViewEditable.toString().trim();
        }

        // Empty input fails in both modes: an empty box against value "12" gives false even for
        // not-equal.
        if (TextUtils.isEmpty(targetViewText) || TextUtils.isEmpty(this.waitBlockEntity.value)) {
            return false;
        }

        String checkTypeValue = this.waitBlockEntity.inputCheckType;
        if (TextUtils.isEmpty(checkTypeValue)) {
            return false;
        }

        // The mode is matched ignoring case, but the text comparison is exact, so "abc" and "ABC"
        // count as unequal.
        if (checkTypeValue.equalsIgnoreCase("等于")) {
            return targetViewText.equals(this.waitBlockEntity.value);
        } else if (checkTypeValue.equalsIgnoreCase("不等于")) {
            return !targetViewText.equals(this.waitBlockEntity.value);
        }

        // Any other mode string never triggers.
        return false;
    }

    /**
     * 事件数据与等待条件的匹配
     * @param eventBlock 事件数据
     * @param waitBlock 等待条件
     * @return 是否匹配
     */
    public static boolean isMatch(WaitBlockEntity eventBlock, WaitBlockEntity waitBlock) {
        try {
            // A null wait TargetId throws here, and the catch turns that into false.
            if (!waitBlock.TargetId.equals(eventBlock.TargetId)) {
                return false;
            }

            // Empty event values and those listed in ACTION_HANDLE_VALUE never match, in either
            // mode.
            if (TextUtils.isEmpty(eventBlock.value) || PPTConstants.ACTION_HANDLE_VALUE.contains(eventBlock.value)) {
                return false;
            }

            String checkTypeValue = waitBlock.inputCheckType;
            if (TextUtils.isEmpty(checkTypeValue)) {
                return false;
            }

            if (checkTypeValue.equalsIgnoreCase("等于")) {
                // Unlike isTrigger, neither value is trimmed here.
                return waitBlock.value.equals(eventBlock.value);
            } else if (checkTypeValue.equalsIgnoreCase("不等于")) {
                return !waitBlock.value.equals(eventBlock.value);
            }
        } catch (Exception ignored) {
        }

        return false;
    }
}
