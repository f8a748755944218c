/*
 * Configures a move by a number of steps from fixed component positions: index 0 the target shape,
 * index 2 the time in seconds, index 4 the direction and index 6 the step count. Each slot is read
 * only when the list is long enough, and doStepNumberAnim is called afterwards.
 */
package com.pelbelor.courseware.helper;

import android.text.TextUtils;

import com.pelbelor.courseware.entity.Presentation;

/**
 * 移动距离动画
 */
public class AnimationBlockToMoveStepNumberHelper extends BaseAnimMoveStepNumberHelper {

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
                // E.g. "2.5" gives 2500 ms; bad text gives 800 ms.
                animTime = (long) (Double.parseDouble(componentsBean_2.Value)*1000);
            } catch (NumberFormatException e) {
                animTime = 800L;
            }
        }

        // 设置移动动画的方向
        if (componentsBeans.size() >= 5) {
            Presentation.Slide.BlocksGroup.BlockBean.ComponentsBean componentsBean_4 = componentsBeans.get(4);
            if (componentsBean_4 != null && !TextUtils.isEmpty(componentsBean_4.Type) && componentsBean_4.Type.equalsIgnoreCase("Choose")) {
                // The direction is the selected index of a Choose component; any other type leaves
                // direction unchanged.
                direction = componentsBean_4.ChooseIndex;
            }

        }

        // 设置移动动画的长度
        if (componentsBeans.size() >= 7) {
            Presentation.Slide.BlocksGroup.BlockBean.ComponentsBean componentsBean_6 = componentsBeans.get(6);
            try {
                // Parsed as a whole number, so "3.5" fails and leaves stepNumber as it was, unlike
                // the time, which accepts fractions.
                stepNumber = Integer.parseInt(componentsBean_6.Value);
            } catch (NumberFormatException e) {
            }
        }
        doStepNumberAnim();
    }

}
