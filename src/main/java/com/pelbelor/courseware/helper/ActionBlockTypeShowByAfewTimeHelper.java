/*
 * Sets up a show animation from a block's components, then starts it with doShowAfewTimeAnim. A
 * "ShapeChoose" component with a TargetId picks targetView, and an input component sets the
 * duration.
 */
package com.pelbelor.courseware.helper;

import android.text.TextUtils;

import com.pelbelor.courseware.entity.Presentation;

public class ActionBlockTypeShowByAfewTimeHelper extends BaseAnimShowByAfewTimeHelper {
    @Override
    public void execute() {
        super.execute();

        if (componentsBeans == null || componentsBeans.isEmpty())
            return;

        for (int i = 0; i < componentsBeans.size(); i++) {

            Presentation.Slide.BlocksGroup.BlockBean.ComponentsBean componentsBean =
                    componentsBeans.get(i);

            if (componentsBean == null)
                continue;

            // Because of the else-if, a component counts as a target or as an input, never both,
            // and a later match overwrites an earlier one.
            if ((!TextUtils.isEmpty(componentsBean.Type))
                    && componentsBean.Type.equalsIgnoreCase("ShapeChoose") && !TextUtils.isEmpty(componentsBean.TargetId)) {
                targetView =
                        getTargetView(componentsBean.TargetId,
                                componentsBean.TargetName);

            } else if ((!TextUtils.isEmpty(componentsBean.Type))
                    && componentsBean.Type.contains("nput")) {

                try {
                    // E.g. "0.5" gives 500 ms; an unparsable value falls back to 800 ms.
                    animTime =
                            (long) (1000 * (Double
                                    .parseDouble(componentsBean.Value)));

                } catch (NumberFormatException e) {

                    animTime = 800;
                }

            }
        }

        doShowAfewTimeAnim();
    }
}
