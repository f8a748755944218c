/*
 * Builds a wait condition on two shapes, a target and a drag shape, plus a mode. The mode says
 * whether the target's region must overlap the drag shape's region, or the target's centre must
 * lie inside it. setComponentsData takes the first valid ShapeChoose component as the target and
 * later ones as the drag shape, and takes the mode from a Choose component. isTrigger measures
 * both views' current regions through slideView. isMatch compares an event entity's ids and mode
 * and requires collision status. isTrigger gives false until getWaitBlock has stored its entity.
 */
package com.pelbelor.courseware.helper;

import android.graphics.Point;
import android.graphics.Region;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;

import com.pelbelor.courseware.CollisionStatusEnum;
import com.pelbelor.courseware.entity.ConditionBlock;
import com.pelbelor.courseware.entity.Presentation;
import com.pelbelor.courseware.entity.WaitBlockEntity;

import java.util.List;

/**
 * 同时设置拖拽元素与目标要素
 */
public class ConditionBlockTypeShapeCollipseHelper extends BaseConditionBlockHelper {

    private WaitBlockEntity waitBlockEntity;
    /**
     * Reused scratch region; each op call replaces its content with the new intersection, so no
     * region is allocated per check.
     */
    private Region refRegion = new Region();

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
                // The first qualifying ShapeChoose becomes the target and each later one
                // overwrites the drag shape, so for components A, B, C the target is A and the
                // drag shape is C.
                boolean isHasOneShape = false;
                for (int i = 0; i < componentsBeans.size(); i++) {
                    Presentation.Slide.BlocksGroup.BlockBean.ComponentsBean componentsBean = componentsBeans.get(i);
                    if (!TextUtils.isEmpty(componentsBean.Type) && componentsBean.Type.equalsIgnoreCase("ShapeChoose") &&
                            !TextUtils.isEmpty(componentsBean.TargetId) && !TextUtils.isEmpty(componentsBean.TargetName) ) {
                        if (isHasOneShape != false) {
                            waitBlockEntity.dragId = componentsBean.TargetId;
                            waitBlockEntity.dragName = componentsBean.TargetName;
                        } else {
                            waitBlockEntity.TargetId = componentsBean.TargetId;
                            waitBlockEntity.TargetName = componentsBean.TargetName;
                            isHasOneShape = true;
                        }
                    }

                    if (!TextUtils.isEmpty(componentsBean.Type) && componentsBean.Type.equalsIgnoreCase("Choose")) {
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

    /**
     * 按目标元素与拖拽元素当前的位置检查是否碰撞
     * @return 是否满足条件
     */
    @Override
    public boolean isTrigger(WaitBlockEntity waitBlockEntity, boolean isSkipWrongQuestion) {

        if(this.waitBlockEntity == null)
            return false;

        // Both views are looked up on every call, so their regions reflect where they are now.
        View targetView = this.getTargetView(this.waitBlockEntity.TargetId, this.waitBlockEntity.TargetName);
        View dragView = this.getTargetView(this.waitBlockEntity.dragId, this.waitBlockEntity.dragName);

        Pair<Region, Point> targetViewRectAndCenter = this.slideView.getViewRectAndCenterInSlide(targetView);
        Pair<Region, Point> dragViewRectAndCenter = this.slideView.getViewRectAndCenterInSlide(dragView);

        // A missing value or an empty drag region fails both modes before any geometry is done.
        if (targetViewRectAndCenter == null || dragViewRectAndCenter == null || TextUtils.isEmpty(this.waitBlockEntity.value)
            || dragViewRectAndCenter.first == null || dragViewRectAndCenter.first.isEmpty())
            return false;

        Region dragViewRegion = dragViewRectAndCenter.first;

        //判断元素边缘是否碰撞到拖拽元素区域
        if (this.waitBlockEntity.value.equals("元素边缘") && targetViewRectAndCenter.first != null && !targetViewRectAndCenter.first.isEmpty()){
            // Example: target spanning x 0–100 and drag shape spanning x 90–200, with overlapping
            // y ranges, share a strip 10 wide, so the intersection is non-empty.
            refRegion.op(targetViewRectAndCenter.first, dragViewRegion, Region.Op.INTERSECT);
            if(!refRegion.isEmpty()) {
                return true;
            }
        }

        //判断元素中心点是否在拖拽元素区域内
        if (this.waitBlockEntity.value.equals("元素中心") && targetViewRectAndCenter.second != null){
            // Example: a target centre of (50,50) inside a drag region covering (0,0)–(100,100)
            // triggers.
            if(dragViewRegion.contains(targetViewRectAndCenter.second.x, targetViewRectAndCenter.second.y)) {
                return true;
            }
        }

        // The modes are compared exactly, so any other value never triggers.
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
            // All six fields must be non-empty; target and drag names are not compared.
            if(!TextUtils.isEmpty(waitBlock.TargetId) && !TextUtils.isEmpty(eventBlock.TargetId)
                    && !TextUtils.isEmpty(waitBlock.value) && !TextUtils.isEmpty(eventBlock.value)
                    && !TextUtils.isEmpty(waitBlock.dragId) && !TextUtils.isEmpty(eventBlock.dragId)){
                //目标元素id一致
                //目标元素碰撞模式匹配
                //拖拽元素id一致
                if(waitBlock.TargetId.equals(eventBlock.TargetId) && waitBlock.value.equals(eventBlock.value)
                        && waitBlock.dragId.equals(eventBlock.dragId)){
                    //碰撞事件
                    if(eventBlock.statusEnum != null && eventBlock.statusEnum.equals(CollisionStatusEnum.collision)){
                        return true;
                    }
                }
            }
        }catch (Exception ignored){}
        // A null entity or a bad field is swallowed and counts as no match.
        return false;
    }
}
