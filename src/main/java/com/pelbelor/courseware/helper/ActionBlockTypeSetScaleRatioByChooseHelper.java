/*
 * Runs a scale animation on a chosen view. execute fills targetView, animTime, scalePercent and
 * scaleType, fields of the base class, from the components, then calls doScaleAnim. Input
 * components are told apart by order: the first is the duration in seconds, and any later one is a
 * scale value.
 */
package com.pelbelor.courseware.helper;

import android.text.TextUtils;

import com.pelbelor.courseware.entity.Presentation;

/**
 * Function : 缩放动画
 */

public class ActionBlockTypeSetScaleRatioByChooseHelper extends BaseAnimationBlockSetScaleRatioHelper {

    /**
     * Flips to true at the first input component, so every later input is read as a scale value.
     */
    private boolean isGetTime;


    @Override
    public void execute() {
        super.execute();
        if (componentsBeans == null || componentsBeans.isEmpty()) {
            return;
        }

        for (int i = 0; i < componentsBeans.size(); i++) {
            Presentation.Slide.BlocksGroup.BlockBean.ComponentsBean bean = componentsBeans.get(i);
            if (TextUtils.isEmpty(bean.Type)) {
                continue;
            }

            if (bean.Type.equalsIgnoreCase("ShapeChoose")) {
                targetView = getTargetView(bean.TargetId, bean.TargetName);
            }

            // 第一个输入是时长，之后的输入是缩放比例
            if (bean.Type.contains("nput")) {
                if (isGetTime) {
                    try {
                        // Text that does not parse keeps the earlier scalePercent; with several
                        // later inputs, the last one that parses wins.
                        scalePercent = Float.parseFloat(bean.Value);
                    } catch (NumberFormatException e) {

                    }
                } else {
                    isGetTime = true;
                    try {
                        // For example, "2" gives 2000 ms, and text that does not parse gives 0.
                        double i1 = Double.parseDouble(bean.Value);

                        animTime = (long) (i1 * 1000);
                    } catch (NumberFormatException e) {
                        animTime = 0;
                    }
                }
            }

            if (bean.Type.equalsIgnoreCase("Choose")) {
                // The scale type is the ChooseList option at ChooseIndex, so the index must lie
                // inside the list.
                scaleType = bean.ChooseList.get(bean.ChooseIndex);
            }
        }

        doScaleAnim();
    }
}
