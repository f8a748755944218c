/*
 * Reads a block's component list to set up a scale animation, then starts it with doScaleAnim. The
 * last "ShapeChoose" component picks targetView. Components whose Type contains "nput" supply the
 * timing and the scale value, in the order they appear.
 */
package com.pelbelor.courseware.helper;

import android.text.TextUtils;

import com.pelbelor.courseware.entity.Presentation;

public class ActionBlockTypeSetScaleRatioHelper extends BaseAnimationBlockSetScaleRatioHelper {

    /**
     * Becomes true at the first input component this instance sees and is not reset inside
     * execute, so on a later execute of the same instance every input goes to scalePercent.
     */
    private boolean isGetTime;

    public ActionBlockTypeSetScaleRatioHelper() {
        super();

        isGetTime = false;

    }

    @Override
    public void execute() {
        super.execute();

        if (componentsBeans == null || componentsBeans.isEmpty())
            return;

        for (int i = 0; i < componentsBeans.size(); i++) {

            Presentation.Slide.BlocksGroup.BlockBean.ComponentsBean componentsBean =
                    componentsBeans.get(i);

            if (TextUtils.isEmpty(componentsBean.Type))
                continue;

            if (componentsBean.Type.equalsIgnoreCase("ShapeChoose")) {
                targetView =
                        getTargetView(componentsBean.TargetId,
                                componentsBean.TargetName);
            }

            if (componentsBean.Type.contains("nput")) {

                // The first input is the animation time, later ones set the scale percent
                if (isGetTime) {
                    try {
                        // An unparsable value leaves scalePercent unchanged.
                        scalePercent = Float.parseFloat(componentsBean.Value);
                    } catch (NumberFormatException e) {

                    }
                } else {
                    isGetTime = true;
                    try {
                        // Converts seconds to milliseconds, e.g. "1.5" gives 1500; an unparsable
                        // value gives 0.
                        animTime = (long) (1000 * (Double
                                .parseDouble(componentsBean.Value)));
                    } catch (NumberFormatException e) {
                        animTime = 0;
                    }
                }

            }

        }

        doScaleAnim();

    }
}
