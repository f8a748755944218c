/*
 * Builds an input-text condition that fires when a target view's text differs from an expected
 * string taken from the block's components. isTrigger reads the live text of the stored target.
 * The static isMatch compares a reported entity's TargetId and value with a configured one.
 * getWaitBlock must run first to create the entity that isTrigger reads. setEventBlockTypeWhenData
 * fills a caller-supplied entity using the same parsing.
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

public class ConditionBlockTypeInputCheckUnequalHelper extends BaseConditionBlockHelper{

    private WaitBlockEntity waitBlockEntity;

    @Override
    public WaitBlockEntity getWaitBlock() {
        // Each call replaces the stored entity that isTrigger reads.
        waitBlockEntity = new WaitBlockEntity();
        if (blockBean!=null){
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

    // 事件组件
    private static void setComponentsData(WaitBlockEntity waitBlockEntity, List<Presentation.Slide.BlocksGroup.BlockBean.ComponentsBean> componentsBeans) {
        try {
            if (componentsBeans!=null && !componentsBeans.isEmpty()){
                for (int i = 0 ; i < componentsBeans.size(); i++){
                    Presentation.Slide.BlocksGroup.BlockBean.ComponentsBean bean = componentsBeans.get(i);
                    // Component Type is ignored. The last component with a TargetId sets the
                    // target and the last with a Value sets the expected text.
                    if (!TextUtils.isEmpty(bean.TargetId)){
                        waitBlockEntity.TargetId = bean.TargetId;
                        waitBlockEntity.TargetName = bean.TargetName;
                    }
                    if (!TextUtils.isEmpty(bean.Value)){
                        waitBlockEntity.value = bean.Value;
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public static void setEventBlockTypeWhenData(WaitBlockEntity waitBlockEntity, Presentation.Slide.BlocksGroup.BlockBean bean) {
        // This sets ConditionType rather than Type and adds no blockCheck, unlike getWaitBlock.
        waitBlockEntity.ConditionType = bean.Type;
        setComponentsData(waitBlockEntity,bean.Components);
    }

    @Override
    public boolean isTrigger(WaitBlockEntity waitBlockEntity, boolean isMute) {
        // Both parameters are ignored; only the configured field and the view's current text
        // count.
        if (this.waitBlockEntity == null) return false;
        View targetView = getTargetView(this.waitBlockEntity.TargetId, this.waitBlockEntity.TargetName);
        String textVal = "";
        // A missing view, or one that is not a PPTEditText, leaves textVal empty. That differs
        // from any non-empty configured value, so the condition fires in that case.
        if (targetView instanceof PPTEditText) {
            Editable editText = ((PPTEditText) targetView).getText();
            if (editText != null) {
                textVal = editText.toString().trim();
            }
        }
        // Example with configured value "42": typed " 42 " trims to "42" and does not fire, while
        // "41" or an empty field fires. An empty configured value never fires.
        if (!TextUtils.isEmpty(this.waitBlockEntity.value) && !textVal.equals(this.waitBlockEntity.value)) {
            return true;
        }
        return false;
    }

    public static boolean isMatch(WaitBlockEntity beWaitBlockEntity, WaitBlockEntity waitBlockEntity){
        try{
            // The targets must be equal and the values must differ. A reported value contained in
            // PPTConstants.ACTION_HANDLE_VALUE never matches. A null configured field throws and
            // is caught as false.
            if (waitBlockEntity.TargetId.equals(beWaitBlockEntity.TargetId)){
                if(!waitBlockEntity.value.equals(beWaitBlockEntity.value)){
                    if (!PPTConstants.ACTION_HANDLE_VALUE.contains(beWaitBlockEntity.value)){
                        return  true;
                    }
                }
            }
        }catch (Exception e){
            return false;
        }
        return false;
    }
}
