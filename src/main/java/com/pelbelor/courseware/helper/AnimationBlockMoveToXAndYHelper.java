/*
 * Configures a move to absolute coordinates from fixed positions in the component list: index 0
 * the target shape, index 2 the time in seconds, index 4 x and index 6 y. Positions 1, 3 and 5 are
 * not read; a slot past the end of the list is skipped. doMoveToXAndYAnim is then called with
 * whatever values were set.
 */
package com.pelbelor.courseware.helper;

import android.text.TextUtils;

import com.pelbelor.courseware.entity.Presentation;

/**
 * 移动至坐标点动画
 */
public class AnimationBlockMoveToXAndYHelper extends BaseAnimMoveToXAndYHelper {

    @Override
    public void execute() {
        super.execute();

        if (componentsBeans == null || componentsBeans.isEmpty()) {
            return;
        }
        
        Presentation.Slide.BlocksGroup.BlockBean.ComponentsBean componentsBean_1 = componentsBeans.get(0);
        if (null != componentsBean_1 && !TextUtils.isEmpty(componentsBean_1.Type) && componentsBean_1.Type.equalsIgnoreCase("ShapeChoose")) {
            targetView = getTargetView(componentsBean_1.TargetId, componentsBean_1.TargetName);
        }

        // 设置动画时间
        if (componentsBeans.size() >= 3) {
            Presentation.Slide.BlocksGroup.BlockBean.ComponentsBean componentsBean_2 = componentsBeans.get(2);
            try {
                // E.g. "1.5" gives 1500 ms; unparsable text falls back to 800 ms.
                animTime = (long) (Double.parseDouble(componentsBean_2.Value)*1000);
            } catch (NumberFormatException e) {
                animTime = 800L;
            }
        }

        // 设置目的坐标点x
        if (componentsBeans.size() >= 5) {
            Presentation.Slide.BlocksGroup.BlockBean.ComponentsBean componentsBean_4 = componentsBeans.get(4);
            try {
                // The fraction is cut off, e.g. "120.8" gives 120; if parsing fails xValue keeps
                // its earlier value.
                xValue = (int) Double.parseDouble(componentsBean_4.Value);
            } catch (NumberFormatException e) {
            }
        }

        // 设置目的坐标点y
        if (componentsBeans.size() >= 7) {
            Presentation.Slide.BlocksGroup.BlockBean.ComponentsBean componentsBean_6 = componentsBeans.get(6);
            try {
                // Same rule as x: the fraction is dropped and a bad value keeps the previous y.
                yValue = (int) Double.parseDouble(componentsBean_6.Value);
            } catch (NumberFormatException e) {
            }
        }
        doMoveToXAndYAnim();
    }
}
