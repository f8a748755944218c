/*
 * Builds a border-collision condition from a block's components and tests it against the live
 * position of a target view on the slide. getWaitBlock stores the configured entity in a field.
 * isTrigger reads that field, finds the view by TargetId and TargetName, and compares its slide
 * region with the slide's measured edges; it ignores both of its parameters and returns false
 * until getWaitBlock has run. The static isMatch is a separate check on a reported entity carrying
 * a CollisionStatusEnum. setEventBlockTypeWhenData fills a caller-supplied entity using the same
 * component parsing.
 */
package com.pelbelor.courseware.helper;

import android.graphics.Rect;
import android.graphics.Region;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;

import com.pelbelor.courseware.CollisionStatusEnum;
import com.pelbelor.courseware.entity.ConditionBlock;
import com.pelbelor.courseware.entity.Presentation;
import com.pelbelor.courseware.entity.WaitBlockEntity;

import java.util.List;

public class ConditionBlockTypeBorderCollipseHelper extends BaseConditionBlockHelper {

    private WaitBlockEntity waitBlockEntity;
    @Override
    public WaitBlockEntity getWaitBlock() {
        // Each call replaces the stored entity, and from then on isTrigger reads the new one.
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
                   // A ShapeChoose component sets the target only when both its id and its name
                   // are non-empty. A later valid one overwrites an earlier one.
                   if (!TextUtils.isEmpty(bean.Type) && bean.Type.equalsIgnoreCase("ShapeChoose")){
                       if (!TextUtils.isEmpty(bean.TargetId) && !TextUtils.isEmpty(bean.TargetName)){
                           waitBlockEntity.TargetId = bean.TargetId;
                           waitBlockEntity.TargetName = bean.TargetName;
                       }
                   }
                   if (!TextUtils.isEmpty(bean.Type) && bean.Type.equalsIgnoreCase("Choose")){
                       if (bean.ChooseList!=null && !bean.ChooseList.isEmpty()) {
                           // Order decides which field a selection lands in. The first Choose
                           // component with a non-empty list fills value, and every later one
                           // overwrites collisionSlide. An out-of-range ChooseIndex throws and is
                           // caught below, keeping the fields set before it.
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
    public boolean isTrigger(WaitBlockEntity waitBlockEntity, boolean isMute) {
        // The result depends only on the configured field and the view's current geometry; the
        // reported entity and isMute play no part.
        if (this.waitBlockEntity == null) return  false;
        View targetView = getTargetView(this.waitBlockEntity.TargetId,this.waitBlockEntity.TargetName);
        Pair<Region, ?> tekRegionPairCenter = slideView.getViewRectAndCenterInSlide(targetView);
        // A null pair, a null region or an empty region means there is nothing to measure, so the
        // condition does not fire.
        if (tekRegionPairCenter==null || tekRegionPairCenter.first == null || tekRegionPairCenter.first.isEmpty()) {return  false;}
        // Both the mode and the direction must be set; a block lacking either never fires here.
        if (!TextUtils.isEmpty(this.waitBlockEntity.value) && ! TextUtils.isEmpty(this.waitBlockEntity.collisionSlide)) {
           // The bounds are compared against 0 and the slide view's measured width and height,
           // which treats them as slide coordinates.
           Rect rect= tekRegionPairCenter.first.getBounds();
            //边缘 a.上，b.下，c.左，d.右
            if (this.waitBlockEntity.value.equals("\u5143\u7d20\u8fb9\u7f18")){
                // 上
                if (this.waitBlockEntity.collisionSlide.equals("\u4e0a")){
                    // In this mode a side fires once it touches or passes the slide edge. For
                    // example, with a slide measured 1000 wide, the right-side test fires once
                    // rect.right reaches 1000.
                    if (rect.top<=0){
                        return  true;
                    }
                }
                // 下
                else if (this.waitBlockEntity.collisionSlide.equals("\u4e0b")){
                    if (rect.bottom>=slideView.getMeasuredHeight()){
                        return  true;
                    }
                }
                // 左
                else if (this.waitBlockEntity.collisionSlide.equals("\u5de6")){
                    if (rect.left<=0){
                        return  true;
                    }
                }
                // 右
                else if (this.waitBlockEntity.collisionSlide.equals("\u53f3")){
                    if (rect.right>=slideView.getMeasuredWidth()){
                        return  true;
                    }
                }
            }

            //中心 a.上，b.下，c.左，d.右
            else if (this.waitBlockEntity.value.equals("\u5143\u7d20\u4e2d\u5fc3")){
               // Center mode uses the midpoint of the bounds, so the view must be half over the
               // edge. On a 1000-wide slide, left 950 and right 1050 fire both modes, since
               // centerX is 1000. With right 1040 only edge mode fires, since centerX is 995.
               int x= rect.centerX();
               int y= rect.centerY();
               // 上
               if (this.waitBlockEntity.collisionSlide.equals("\u4e0a")){
                   if (y<=0){
                       return  true;
                   }
               }
               // 下
               else if (this.waitBlockEntity.collisionSlide.equals("\u4e0b")){
                   if (y>=slideView.getMeasuredHeight()){
                       return  true;
                   }
               }
               // 左
               else if (this.waitBlockEntity.collisionSlide.equals("\u5de6")){
                   if (x<=0){
                       return  true;
                   }
               }
               // 右
               else if (this.waitBlockEntity.collisionSlide.equals("\u53f3")){
                   if (x>=slideView.getMeasuredWidth()){
                       return  true;
                   }
               }
            }
        }
        // Any mode or direction string other than those compared above falls through to here
        // without firing.
        return false;
    }

    public static boolean isMatch(WaitBlockEntity beWaitBlockEntity, WaitBlockEntity waitBlockEntity0){
        try {
            // All three fields must be non-empty on both entities and equal pairwise, and the
            // reported status must be collision. A null argument throws and is caught as false.
            if (!TextUtils.isEmpty(waitBlockEntity0.TargetId) && !TextUtils.isEmpty(beWaitBlockEntity.TargetId)){
                if (!TextUtils.isEmpty(waitBlockEntity0.value) && !TextUtils.isEmpty(beWaitBlockEntity.value)){
                    if (!TextUtils.isEmpty(waitBlockEntity0.collisionSlide) && !TextUtils.isEmpty(beWaitBlockEntity.collisionSlide)){
                        if (waitBlockEntity0.TargetId.equals(beWaitBlockEntity.TargetId) && waitBlockEntity0.value.equals(beWaitBlockEntity.value) && waitBlockEntity0.collisionSlide.equals(beWaitBlockEntity.collisionSlide)){
                            if (beWaitBlockEntity.statusEnum!=null && beWaitBlockEntity.statusEnum.equals(CollisionStatusEnum.collision)){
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
