/*
 * Builds and evaluates a condition that is met when a chosen video shape reports that it has
 * finished. setComponentsData takes the ShapeChoose component's TargetId as both the target and
 * the expected value. getWaitBlock fills the helper's own entity from the inherited block data,
 * and setEventBlockTypeWhenData fills an entity the caller supplies. isTrigger and isMatch then
 * compare a trigger entity with that target by id and by value.
 */
package com.pelbelor.courseware.helper;

import android.text.TextUtils;

import com.pelbelor.courseware.entity.ConditionBlock;
import com.pelbelor.courseware.entity.Presentation;
import com.pelbelor.courseware.entity.WaitBlockEntity;
import com.pelbelor.courseware.util.PPTConstants;

import java.util.List;

/**
 * 视频是否播放完毕
 */
public class ConditionBlockTypeVideoFinishCheckHelper extends BaseConditionBlockHelper {
    /**
     * 当前积木块数据--单个
     */
    private WaitBlockEntity waitBlockEntity;

    public ConditionBlockTypeVideoFinishCheckHelper() {
    }

    @Override
    public WaitBlockEntity getWaitBlock() {
        // Each call replaces the stored entity that isTrigger compares against.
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

    /**
     * Only ShapeChoose components are used, and if several exist the last one sets the target.
     * value is set equal to TargetId so that isMatch can compare trigger and target values
     * directly.
     */
    private static void setComponentsData(WaitBlockEntity waitBlockEntity, List<Presentation.Slide.BlocksGroup.BlockBean.ComponentsBean> list) {
        try {
            if (null != list && !list.isEmpty()) {
                for (int i = 0; i < list.size(); i++) {
                    Presentation.Slide.BlocksGroup.BlockBean.ComponentsBean componentsBean = list.get(i);
                    if (!TextUtils.isEmpty(componentsBean.Type)) {
                        if (componentsBean.Type.equalsIgnoreCase("ShapeChoose")) {
                            waitBlockEntity.TargetId = componentsBean.TargetId;
                            waitBlockEntity.TargetName = componentsBean.TargetName;
                            waitBlockEntity.value = componentsBean.TargetId;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置事件类型积木块的属性
     */
    public static void setEventBlockTypeWhenData(WaitBlockEntity waitBlockEntity, Presentation.Slide.BlocksGroup.BlockBean blockBean) {
        waitBlockEntity.ConditionType = blockBean.Type;
        setComponentsData(waitBlockEntity, blockBean.Components);
    }

    @Override
    public boolean isTrigger(WaitBlockEntity waitBlockEntity, boolean isIgnoreCancel) {
        try {
            // A call with isIgnoreCancel true always gives false, so the polling call
            // isTrigger(null, true) made by ControlBlockTypeIfHelper never meets this condition;
            // only a real trigger entity can.
            if (isIgnoreCancel || this.waitBlockEntity == null) {
                return false;
            }
            return isMatch(waitBlockEntity, this.waitBlockEntity);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 视频是否播放完毕
     *
     * @param triggerEntity 触发者
     * @param targetEntity  目标者
     * @return 是否匹配
     */
    public static boolean isMatch(WaitBlockEntity triggerEntity, WaitBlockEntity targetEntity) {
        // Matches only when both entities name the same target, the trigger value is not an
        // action-handle value, and both values are non-empty and equal. A null target TargetId or
        // a null trigger entity throws, and the empty catch turns that into no match.
        try {
            if (!targetEntity.TargetId.equals(triggerEntity.TargetId)) {
                return false;
            }
            if (PPTConstants.ACTION_HANDLE_VALUE.contains(triggerEntity.value)) {
                return false;
            }

            if (!TextUtils.isEmpty(targetEntity.value) && !TextUtils.isEmpty(triggerEntity.value)) {
                if (triggerEntity.value.equals(targetEntity.value)) {
                    return true;
                }
            }
        } catch (Exception e) {
        }
        return false;
    }
}
