/*
 * Builds a wait condition that matches events whose collision status is leaveAndUp for the same
 * target, drag shape and mode. Components are read as in the collision helper, but with the shape
 * order reversed. isTrigger does no geometry: it hands its event to isMatch, which compares ids
 * and mode and then checks the event's status. isTrigger returns false while wrong questions are
 * skipped, or before getWaitBlock has stored its entity.
 */
package com.pelbelor.courseware.helper;

import android.text.TextUtils;

import com.pelbelor.courseware.CollisionStatusEnum;
import com.pelbelor.courseware.entity.ConditionBlock;
import com.pelbelor.courseware.entity.Presentation;
import com.pelbelor.courseware.entity.WaitBlockEntity;

import java.util.List;

public class ConditionBlockTypeShapeLeaveAndMouseUpHelper extends BaseConditionBlockHelper {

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

    public static void setComponentsData(WaitBlockEntity waitBlockEntity, List<Presentation.Slide.BlocksGroup.BlockBean.ComponentsBean> componentsBeans) {
        try {
            if (componentsBeans != null && !componentsBeans.isEmpty()) {
                // The first qualifying ShapeChoose becomes the drag shape and each later one
                // overwrites the target, so for components A, B, C the drag shape is A and the
                // target is C.
                boolean isHasOneShape = false;
                for (int i = 0; i < componentsBeans.size(); i++) {
                    Presentation.Slide.BlocksGroup.BlockBean.ComponentsBean componentsBean = componentsBeans.get(i);
                    if (!TextUtils.isEmpty(componentsBean.Type) && componentsBean.Type.equalsIgnoreCase("ShapeChoose") &&
                            !TextUtils.isEmpty(componentsBean.TargetId) && !TextUtils.isEmpty(componentsBean.TargetName) ) {
                        if (isHasOneShape != false) {
                            waitBlockEntity.TargetId = componentsBean.TargetId;
                            waitBlockEntity.TargetName = componentsBean.TargetName;
                        } else {
                            waitBlockEntity.dragId = componentsBean.TargetId;
                            waitBlockEntity.dragName = componentsBean.TargetName;
                            isHasOneShape = true;
                        }
                    }

                    if (!TextUtils.isEmpty(componentsBean.Type) && componentsBean.Type.equalsIgnoreCase("Choose")) {
                        // The chosen entry is kept as a string and must equal the event's value
                        // exactly to match.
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
            if(isSkipWrongQuestion || this.waitBlockEntity == null)
                return false;

            // The event goes first because only the first argument's status is checked.
            return isMatch(waitBlockEntity, this.waitBlockEntity);
        } catch (Exception ignored) {
        }
        return false;
    }

    public static boolean isMatch(WaitBlockEntity eventBlock, WaitBlockEntity waitBlock) {
        try {
            // Target and drag names are not compared; only ids, mode and status decide.
            if(!TextUtils.isEmpty(waitBlock.TargetId) && !TextUtils.isEmpty(eventBlock.TargetId)
                    && !TextUtils.isEmpty(waitBlock.value) && !TextUtils.isEmpty(eventBlock.value)
                    && !TextUtils.isEmpty(waitBlock.dragId) && !TextUtils.isEmpty(eventBlock.dragId)){
                //目标元素id一致
                //目标元素碰撞模式匹配
                //拖拽元素id一致
                if(waitBlock.TargetId.equals(eventBlock.TargetId) && waitBlock.value.equals(eventBlock.value)
                        && waitBlock.dragId.equals(eventBlock.dragId)){
                    //离开并松开事件
                    if(eventBlock.statusEnum != null && eventBlock.statusEnum.equals(CollisionStatusEnum.leaveAndUp)){
                        return true;
                    }
                }
            }
        }catch (Exception ignored){}
        // A null entity throws inside the try and counts as no match.
        return false;
    }
}
