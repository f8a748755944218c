/*
 * Combines two nested condition blocks with a chosen logical operator. getWaitBlock records the
 * block and builds a helper for each Condition component, running it through setData, execute and
 * getWaitBlock. It reads the operator from the Choose component, and isTrigger then joins the two
 * helpers' answers. The static isMatch uses the helper stored on a cached entity, after a text
 * check on the serialized components.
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

public class ConditionBlockTypeAddOrHelper extends BaseConditionBlockHelper {

    public WaitBlockEntity waitBlockEntity;
    private BaseConditionBlockHelper firstConditionBlockHelper;
    private BaseConditionBlockHelper secondConditionBlockHelper;
    private String logicType;
    /**
     * isGetFirst is never cleared. Only the first Condition component this instance sees fills the
     * first helper, and each later one replaces the second, including on later calls.
     */
    private boolean isGetFirst;

    @Override
    public WaitBlockEntity getWaitBlock() {
        try{
            waitBlockEntity = new WaitBlockEntity();
            if(blockBean != null){
                waitBlockEntity.Type = blockBean.Type;
                ConditionBlock conditionBlock = new ConditionBlock();
                conditionBlock.Id = blockBean.Id;
                conditionBlock.Type = blockBean.Type;
                conditionBlock.Components = blockBean.Components;
                // The components are serialized so that isMatch can test by substring which types
                // occur in them.
                conditionBlock.componentsJson = PPTJson.getGsonConverter().toJson(blockBean.Components);
                conditionBlock.isChecked = false;
                waitBlockEntity.blockCheck = conditionBlock;
                // Stores this helper so the static isMatch can reach its isTrigger.
                waitBlockEntity.baseConditionBlockHelper = this;
            }
            if(componentsBeans != null && !componentsBeans.isEmpty()){
                for(int i = 0;i < componentsBeans.size();i++){
                    Presentation.Slide.BlocksGroup.BlockBean.ComponentsBean componentsBean = componentsBeans.get(i);
                    if(TextUtils.isEmpty(componentsBean.Type)){
                        continue;
                    }
                    if(componentsBean.Type.equalsIgnoreCase("Condition")){
                        if(!isGetFirst){
                            isGetFirst = true;
                            // Each nested helper gets the same view, wait block and thread
                            // context. getWaitBlock must run because the single-condition
                            // isTrigger methods return false while their cached entity is null.
                            // The entity it returns is not kept here.
                            firstConditionBlockHelper = componentsBean.Condition.lookForConditionHelper();
                            firstConditionBlockHelper.setData(componentsBean.Condition,slideViews,slideView,globalWaitBlockEntity,basePPTThread);
                            firstConditionBlockHelper.execute();
                            firstConditionBlockHelper.getWaitBlock();
                        }else{
                            secondConditionBlockHelper = componentsBean.Condition.lookForConditionHelper();
                            secondConditionBlockHelper.setData(componentsBean.Condition,slideViews,slideView,globalWaitBlockEntity,basePPTThread);
                            secondConditionBlockHelper.execute();
                            secondConditionBlockHelper.getWaitBlock();
                        }
                    }
                    if(componentsBean.Type.equalsIgnoreCase("Choose")){
                        // The operator text is the ChooseList entry at ChooseIndex. An index out
                        // of range throws, and the catch makes getWaitBlock return null.
                        logicType = componentsBean.ChooseList.get(componentsBean.ChooseIndex);
                    }
                }
                ArrayList<LogicConditionBlockCollisionEntity> logicConditionBlockCollisionEntityList = new ArrayList<>();
                // The collision entries gathered from the components are stored on the entity.
                PPTUtils.searchCollisionData(logicConditionBlockCollisionEntityList,componentsBeans);
                waitBlockEntity.logicConditionBlockCollisionEntities = logicConditionBlockCollisionEntityList;
            }
            return waitBlockEntity;
        }catch (Exception e){

        }
        return null;
    }

    @Override
    public boolean isTrigger(WaitBlockEntity waitBlockEntity, boolean isReEnter) {
        // Both helpers and an operator are required; if any is missing the result is false.
        if(this.waitBlockEntity == null || firstConditionBlockHelper == null || secondConditionBlockHelper == null || TextUtils.isEmpty(logicType)){
            return false;
        }
        // With "且" both helpers must trigger (the second is skipped once the first fails), with
        // "或" either one is enough, and any other text gives false.
        if(logicType.equalsIgnoreCase("且")){
            return firstConditionBlockHelper.isTrigger(waitBlockEntity,isReEnter) && secondConditionBlockHelper.isTrigger(waitBlockEntity,isReEnter);
        }
        if(logicType.equalsIgnoreCase("或")){
            return firstConditionBlockHelper.isTrigger(waitBlockEntity,isReEnter) || secondConditionBlockHelper.isTrigger(waitBlockEntity,isReEnter);
        }
        return false;
    }

    public static boolean isMatch(WaitBlockEntity targetEntity, WaitBlockEntity cacheEntity){
        try{
            ConditionBlock conditionBlockThis = (ConditionBlock) cacheEntity.blockCheck;
            // A quick filter: the incoming Type must appear in quotes in the JSON. For example, a
            // Type of X needs the text "X", quotes included. A blockCheck that is not a
            // ConditionBlock, or a missing helper, throws; the exception is printed and the result
            // is false.
            if(!conditionBlockThis.componentsJson.contains("\"" + targetEntity.Type + "\"")){
                return false;
            }
            // The check runs through the stored helper with isReEnter false.
            if(cacheEntity.baseConditionBlockHelper.isTrigger(targetEntity,false)){
                return true;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }

}
