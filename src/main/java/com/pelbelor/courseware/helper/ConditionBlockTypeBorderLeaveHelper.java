/*
 * Builds a condition from a block's components and fires when a reported entity has the same
 * target, mode and direction plus status leave. getWaitBlock parses the components into an entity
 * kept in a field. isTrigger passes each reported entity and that field to the static isMatch, so
 * nothing fires while muted or before getWaitBlock runs. setEventBlockTypeWhenData applies the
 * same parsing to a caller-supplied entity.
 */
package com.pelbelor.courseware.helper;

import android.text.TextUtils;

import com.pelbelor.courseware.CollisionStatusEnum;
import com.pelbelor.courseware.entity.ConditionBlock;
import com.pelbelor.courseware.entity.Presentation;
import com.pelbelor.courseware.entity.WaitBlockEntity;

import java.util.List;

public class ConditionBlockTypeBorderLeaveHelper extends BaseConditionBlockHelper{
    private WaitBlockEntity waitBlockEntity;
    @Override
    public WaitBlockEntity getWaitBlock() {
        // Each call replaces the stored entity that isTrigger compares against.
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

    private static void setComponentsData(WaitBlockEntity waitBlockEntity, List<Presentation.Slide.BlocksGroup.BlockBean.ComponentsBean> componentsBeans) {
        try {
            if (componentsBeans!=null && !componentsBeans.isEmpty()){
                boolean isFound = false;
                for (int i = 0 ; i < componentsBeans.size(); i++){
                    Presentation.Slide.BlocksGroup.BlockBean.ComponentsBean bean = componentsBeans.get(i);
                    // Only a ShapeChoose component with both id and name non-empty sets the
                    // target, and the last such component wins.
                    if (!TextUtils.isEmpty(bean.Type) && bean.Type.equalsIgnoreCase("ShapeChoose")){
                        if (!TextUtils.isEmpty(bean.TargetId) && !TextUtils.isEmpty(bean.TargetName)){
                            waitBlockEntity.TargetId = bean.TargetId;
                            waitBlockEntity.TargetName = bean.TargetName;
                        }
                    }
                    if (!TextUtils.isEmpty(bean.Type) && bean.Type.equalsIgnoreCase("Choose")){
                        if (bean.ChooseList!=null && !bean.ChooseList.isEmpty()) {
                            // The first Choose component with a non-empty list fills value, and
                            // every later one overwrites collisionSlide. With a single Choose
                            // component, collisionSlide stays unset and the condition cannot
                            // match. A bad ChooseIndex throws and is caught, keeping the earlier
                            // fields.
                            if (isFound) {
                                waitBlockEntity.collisionSlide = bean.ChooseList.get(bean.ChooseIndex); //碰撞的方向
                            } else {
                                waitBlockEntity.value = bean.ChooseList.get(bean.ChooseIndex); //元素边缘或元素中心
                                isFound = true;
                            }
                        }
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
    public boolean isTrigger(WaitBlockEntity beWaitBlockEntity, boolean isMute) {
        try {
            if (isMute || this.waitBlockEntity==null) return  false;
            // A null reported entity reaches isMatch, where dereferencing it throws and the catch
            // returns false.
            return isMatch(beWaitBlockEntity,this.waitBlockEntity);
        }catch (Exception e){
            return  false;
        }
    }

    public static boolean isMatch(WaitBlockEntity beWaitBlockEntity, WaitBlockEntity waitBlockEntity0){
        try {
            // All three fields must be non-empty on both entities and equal pairwise, and the
            // reported status must be leave. Status collision or leaveAndUp does not match here.
            if (!TextUtils.isEmpty(waitBlockEntity0.TargetId) && !TextUtils.isEmpty(beWaitBlockEntity.TargetId)){
                if (!TextUtils.isEmpty(waitBlockEntity0.value) && !TextUtils.isEmpty(beWaitBlockEntity.value)){
                    if (!TextUtils.isEmpty(waitBlockEntity0.collisionSlide) && !TextUtils.isEmpty(beWaitBlockEntity.collisionSlide)){
                        if (waitBlockEntity0.TargetId.equals(beWaitBlockEntity.TargetId) && waitBlockEntity0.value.equals(beWaitBlockEntity.value) && waitBlockEntity0.collisionSlide.equals(beWaitBlockEntity.collisionSlide)){
                            if (beWaitBlockEntity.statusEnum!=null && beWaitBlockEntity.statusEnum.equals(CollisionStatusEnum.leave)){
                               return  true;
                            }
                        }
                    }
                }
            }
        }catch (Exception e){
            return  false;
        }
        return  false;
    }
}
