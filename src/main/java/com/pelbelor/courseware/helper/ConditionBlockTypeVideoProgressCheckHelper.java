/*
 * Builds and evaluates a condition that is met when playback of a chosen video crosses a
 * configured time point. The components give the video shape and up to three numeric inputs, read
 * as hours, minutes and seconds. These are summed into milliseconds and stored as the entity's
 * value string. getWaitBlock fills the helper's own entity, and setEventBlockTypeWhenData fills
 * one the caller supplies. isTrigger and isMatch then test whether a trigger's progress interval
 * passes that point.
 */
package com.pelbelor.courseware.helper;

import android.text.TextUtils;

import com.pelbelor.courseware.entity.ConditionBlock;
import com.pelbelor.courseware.entity.Presentation;
import com.pelbelor.courseware.entity.WaitBlockEntity;
import com.pelbelor.courseware.util.PPTConstants;

import java.util.List;

/**
 * 视频播放进度
 */
public class ConditionBlockTypeVideoProgressCheckHelper extends BaseConditionBlockHelper {
    /**
     * 当前积木块数据--单个
     */
    private WaitBlockEntity waitBlockEntity;

    public ConditionBlockTypeVideoProgressCheckHelper() {
    }

    @Override
    public WaitBlockEntity getWaitBlock() {
        // Replaces the entity that isTrigger compares against.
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
     * Input components are assigned by position: the first to hours, the second to minutes, the
     * third to seconds, and any later ones are ignored. For example, inputs 0, 1 and 30 give 0 +
     * 60000 + 30000 = 90000, stored as "90000". Missing inputs count as 0, and value is written
     * only when the list is non-empty.
     */
    private static void setComponentsData(WaitBlockEntity waitBlockEntity, List<Presentation.Slide.BlocksGroup.BlockBean.ComponentsBean> list) {
        try {
            if (null != list && !list.isEmpty()) {
                long hourTime = 0, mTime = 0, sTime = 0;
                boolean isSetHourTime = false, isSetMTime = false, isSetSTime = false;
                for (int i = 0; i < list.size(); i++) {
                    Presentation.Slide.BlocksGroup.BlockBean.ComponentsBean componentsBean = list.get(i);
                    if (!TextUtils.isEmpty(componentsBean.Type)) {
                        if (componentsBean.Type.equalsIgnoreCase("ShapeChoose")) {
                            waitBlockEntity.TargetId = componentsBean.TargetId;
                            waitBlockEntity.TargetName = componentsBean.TargetName;
                        } else if (componentsBean.Type.contains("nput")) {
                            if (!isSetHourTime) {
                                // A null, blank or non-numeric Value counts as 0.
                                hourTime = (long) (parseFieldValue(componentsBean.Value) * 60 * 60 * 1000);
                                isSetHourTime = true;
                            } else if (!isSetMTime) {
                                mTime = (long) (parseFieldValue(componentsBean.Value) * 60 * 1000);
                                isSetMTime = true;
                            } else if (!isSetSTime) {
                                sTime = (long) (parseFieldValue(componentsBean.Value) * 1000);
                                isSetSTime = true;
                            }
                        }
                    }
                }
                // Stored as a string, which isMatch parses back with Long.parseLong.
                waitBlockEntity.value = String.valueOf(hourTime + mTime + sTime);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Accepts decimals, so an input of 1.5 in the minutes slot becomes 90000 ms after the
     * multiplication in setComponentsData.
     */
    private static double parseFieldValue(String value) {
        try {
            return Double.parseDouble(value);
        } catch (Exception e) {
            return 0;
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
            // A call with isIgnoreCancel true always yields false.
            if (isIgnoreCancel || this.waitBlockEntity == null) {
                return false;
            }
            return isMatch(waitBlockEntity, this.waitBlockEntity);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 播放进度
     *
     * @param triggerEntity 触发者
     * @param targetEntity  目标者
     * @return 是否匹配
     */
    public static boolean isMatch(WaitBlockEntity triggerEntity, WaitBlockEntity targetEntity) {
        try {
            // Matches when the trigger names the same video and its progress window starts before
            // the target point and ends at or after it.
            if (!targetEntity.TargetId.equals(triggerEntity.TargetId)) {
                return false;
            }

            if (PPTConstants.ACTION_HANDLE_VALUE.contains(triggerEntity.value)) {
                return false;
            }

            try {
                // A non-numeric target value throws here and the result is false.
                long startTime = Long.parseLong(targetEntity.value);
                // The window is open at its start and closed at its end. With startTime 90000, a
                // window from 89500 to 90000 matches but one from 90000 to 90500 does not, so of
                // two consecutive windows that touch at the point, only the one ending there
                // matches.
                if (triggerEntity.startProcess < startTime && triggerEntity.endProcess >= startTime) {
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
        }
        return false;
    }
}
