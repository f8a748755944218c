/*
 * Configures a spin animation by scanning the components: any ShapeChoose picks the target, the
 * first input gives the time in seconds and later inputs give the rotation angle. doStepNumberAnim
 * is called once the list has been read.
 */
package com.pelbelor.courseware.helper;

import android.text.TextUtils;

import com.pelbelor.courseware.entity.Presentation;

public class AnimationBlockSpinHelper extends BaseAnimationBlockSpinHelper {

    /**
     * Instance flag that is never cleared, so only the first execute treats an input as the time.
     */
    private boolean isGetTime;

    @Override
    public void execute() {
        super.execute();

        if (componentsBeans == null || componentsBeans.isEmpty()) {
            return;
        }
        for (int i = 0; i < componentsBeans.size(); i++) {
            Presentation.Slide.BlocksGroup.BlockBean.ComponentsBean componentsBean = componentsBeans.get(i);
            if (TextUtils.isEmpty(componentsBean.Type)) continue;

            if (componentsBean.Type.equalsIgnoreCase("ShapeChoose")) {
                // Later shape pickers replace earlier ones.
                targetView = getTargetView(componentsBean.TargetId, componentsBean.TargetName);
            }
            // 第一个输入为动画时间，之后的为旋转角度
            if (componentsBean.Type.contains("nput")) {
                if (isGetTime) {
                    try {
                        // The angle is kept as a float, e.g. "90.5"; the last later input wins and
                        // unparsable text keeps the previous angle.
                        angleValue = Float.parseFloat(componentsBean.Value);
                    } catch (NumberFormatException e) {

                    }
                } else {
                    isGetTime = true;
                    try {
                        animTime = (long) (Double.parseDouble(componentsBean.Value)*1000);
                    } catch (NumberFormatException e) {
                        // Unlike the move helpers, a bad time here falls back to 0 rather than 800
                        // ms.
                        animTime = 0L;
                    }
                }
            }
        }
        doStepNumberAnim();
    }
}
