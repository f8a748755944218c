/*
 * Builds a wait condition that ignores the block's components and matches on one fixed marker
 * string. setComponentsData writes that marker into the target id, target name and value.
 * setEventBlockTypeWhenData applies it to event data as well, so any event tagged that way matches
 * a wait entity built here. isTrigger returns false while wrong questions are skipped, or before
 * getWaitBlock has stored its entity.
 */
package com.pelbelor.courseware.helper;

import android.text.TextUtils;

import com.pelbelor.courseware.entity.ConditionBlock;
import com.pelbelor.courseware.entity.Presentation;
import com.pelbelor.courseware.entity.WaitBlockEntity;
import com.pelbelor.courseware.util.PPTConstants;

import java.util.List;

public class ConditionBlockTypeNextPageClickHelper extends BaseConditionBlockHelper {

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

    private static void setComponentsData(WaitBlockEntity waitBlockEntity, List<Presentation.Slide.BlocksGroup.BlockBean.ComponentsBean> componentsBeans) {
        // The list parameter is not read; the same constant in all three fields is the whole match
        // key.
        waitBlockEntity.TargetId = "CONDITIONBLOCKTYPENEXTPAGECLICK_MATCH_INFO";
        waitBlockEntity.TargetName = "CONDITIONBLOCKTYPENEXTPAGECLICK_MATCH_INFO";
        waitBlockEntity.value = "CONDITIONBLOCKTYPENEXTPAGECLICK_MATCH_INFO";
    }

    @Override
    public boolean isTrigger(WaitBlockEntity waitBlockEntity, boolean isSkipWrongQuestion) {
        try {
            if (isSkipWrongQuestion || this.waitBlockEntity == null) {
                return false;
            }

            // The event goes first: isMatch checks only the first argument against
            // ACTION_HANDLE_VALUE.
            return isMatch(waitBlockEntity, this.waitBlockEntity);
        } catch (Exception ignored) {
        }

        return false;
    }

    public static void setEventBlockTypeWhenData(WaitBlockEntity waitBlockEntity, Presentation.Slide.BlocksGroup.BlockBean blockBean) {
        waitBlockEntity.ConditionType = blockBean.Type;
        setComponentsData(waitBlockEntity, blockBean.Components);
    }

    public static boolean isMatch(WaitBlockEntity eventBlock, WaitBlockEntity waitBlock) {
        try {
            // Needs a non-null event, equal TargetId, an event value outside ACTION_HANDLE_VALUE,
            // and both values non-empty and equal. A null wait TargetId throws, which gives false.
            boolean isMatch = eventBlock != null
                    && waitBlock.TargetId.equals(eventBlock.TargetId) && !PPTConstants.ACTION_HANDLE_VALUE.contains(eventBlock.value) && !TextUtils.isEmpty(waitBlock.value)
                    && !TextUtils.isEmpty(eventBlock.value) && eventBlock.value.equals(waitBlock.value);
            if (isMatch) {
                return true;
            }
        } catch (Exception ignored) {
        }
        return false;
    }

}
