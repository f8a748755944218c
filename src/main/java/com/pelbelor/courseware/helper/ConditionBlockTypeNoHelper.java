/*
 * Negates one nested condition. getWaitBlock creates the nested helper from a component of type
 * Condition, gives it this helper's slide context, runs it, and has it build its own wait entity.
 * isTrigger returns true only when both this entity and the nested helper exist and the nested
 * helper's isTrigger returns false. The wait entity also keeps a JSON copy of the components and a
 * reference to this helper, which the static isMatch uses to send an event back to isTrigger.
 * Collision entries found in the components are collected onto the wait entity.
 */
package com.pelbelor.courseware.helper;

import android.text.TextUtils;

import com.pelbelor.courseware.entity.ConditionBlock;
import com.pelbelor.courseware.entity.LogicConditionBlockCollisionEntity;
import com.pelbelor.courseware.entity.Presentation;
import com.pelbelor.courseware.entity.WaitBlockEntity;
import com.pelbelor.courseware.util.PPTJson;
import com.pelbelor.courseware.util.PPTUtils;

import java.util.ArrayList;

/**
 * 取非流程
 */
public class ConditionBlockTypeNoHelper extends BaseConditionBlockHelper {

    public WaitBlockEntity waitBlockEntity;
    /**
     * Set from the last Condition component; if there is none it stays null and isTrigger always
     * returns false.
     */
    private BaseConditionBlockHelper innerConditionBlockHelper;

    @Override
    public WaitBlockEntity getWaitBlock() {
        try {

            waitBlockEntity = new WaitBlockEntity();
            if (blockBean != null) {
                waitBlockEntity.Type = blockBean.Type;
                ConditionBlock blockCheck = new ConditionBlock();
                blockCheck.Id = blockBean.Id;
                blockCheck.Type = blockBean.Type;
                blockCheck.Components = blockBean.Components;
                // Serialised with Gson so isMatch can search it for an event type as a quoted JSON
                // string.
                blockCheck.componentsJson = PPTJson.getGsonConverter().toJson(blockBean.Components);
                blockCheck.isChecked = false;
                waitBlockEntity.blockCheck = blockCheck;
                // Lets the static isMatch reach this instance's isTrigger.
                waitBlockEntity.baseConditionBlockHelper = this;
            }

            if (componentsBeans != null && !componentsBeans.isEmpty()) {
                for (int i = 0; i < componentsBeans.size(); i++) {
                    Presentation.Slide.BlocksGroup.BlockBean.ComponentsBean componentsBean = componentsBeans.get(i);
                    if (!TextUtils.isEmpty(componentsBean.Type) && componentsBean.Type.equalsIgnoreCase("Condition")) {
                        innerConditionBlockHelper = componentsBean.Condition.lookForConditionHelper();
                        // The order matters: the nested helper needs its data before execute, and
                        // it must build its own wait entity, because isTrigger in these helpers
                        // returns false until one is stored. The returned entity itself is
                        // discarded.
                        innerConditionBlockHelper.setData(componentsBean.Condition, slideViews, slideView, globalWaitBlockEntity, basePPTThread);
                        innerConditionBlockHelper.execute();
                        innerConditionBlockHelper.getWaitBlock();
                    }
                }

                //收集流程内部的碰撞信息，存放于logicConditionBlockCollisionEntities
                ArrayList<LogicConditionBlockCollisionEntity> logicConditionBlockCollisionEntities = new ArrayList<>();
                // Collision data is attached only when there are components; otherwise the field
                // keeps its default.
                PPTUtils.searchCollisionData(logicConditionBlockCollisionEntities, componentsBeans);
                waitBlockEntity.logicConditionBlockCollisionEntities = logicConditionBlockCollisionEntities;
            }

            return waitBlockEntity;
        } catch (Exception ex) {
            // The field was assigned before the failure, so isTrigger may still use a partly built
            // entity.
            return null;
        }
    }

    /**
     * 内部条件不满足时返回true
     *
     * @return 是否满足条件
     */
    @Override
    public boolean isTrigger(WaitBlockEntity waitBlockEntity, boolean isSkipWrongQuestion) {
        boolean isOk = false;
        if (this.waitBlockEntity != null && innerConditionBlockHelper != null) {
            //取内部条件的反
            if (!innerConditionBlockHelper.isTrigger(waitBlockEntity, isSkipWrongQuestion)) {
                isOk = true;
            }
        }
        return isOk;
    }

    /**
     * 事件数据与等待条件的匹配
     *
     * @param eventBlock 事件数据
     * @param waitBlock  等待条件
     * @return 是否匹配
     */
    public static boolean isMatch(WaitBlockEntity eventBlock, WaitBlockEntity waitBlock) {
        try {
            // Plain substring test: an event Type "X" passes if the text "X" in quotes appears
            // anywhere in the JSON, as a key or a value. The negation is then checked with
            // wrong-question skipping off. A missing blockCheck or helper throws and yields false.
            if (((ConditionBlock) waitBlock.blockCheck).componentsJson.contains("\"" + eventBlock.Type + "\"")) {
                if (waitBlock.baseConditionBlockHelper.isTrigger(eventBlock, false)) {
                    return true;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

}
