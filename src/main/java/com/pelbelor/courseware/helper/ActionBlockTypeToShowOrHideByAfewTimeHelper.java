/*
 * Resolves one target view, a duration and a show-or-hide choice from a block's components, then
 * starts the animation with doAfewTimeAnim. Each component is checked against all three kinds, and
 * a repeated kind keeps its last value.
 */
package com.pelbelor.courseware.helper;

import android.text.TextUtils;

import com.pelbelor.courseware.entity.Presentation;

public class ActionBlockTypeToShowOrHideByAfewTimeHelper extends
        BaseAnimShowOrHideByAfewHelper {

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

            if ((!TextUtils.isEmpty(componentsBean.Type))
                    && componentsBean.Type.equalsIgnoreCase("ShapeChoose")) {
                // A later ShapeChoose overwrites the view picked by an earlier one.
                targetView =
                        getTargetView(componentsBean.TargetId,
                                componentsBean.TargetName);
            }

            if ((!TextUtils.isEmpty(componentsBean.Type))
                    && componentsBean.Type.contains("nput")) {

                try {

                    // E.g. "1.2" gives 1200 ms; an unparsable value gives 800 ms.
                    animTime =
                            (long) (1000 * (Double
                                    .parseDouble(componentsBean.Value)));

                } catch (NumberFormatException e) {

                    animTime = 800;
                }

            }

            if ((!TextUtils.isEmpty(componentsBean.Type))
                    && componentsBean.Type.equalsIgnoreCase("Choose")) {
                try {
                    // Any failure here, such as a null ChooseList or an index out of range, leaves
                    // showOrHide unchanged.
                    showOrHide = componentsBean.ChooseList
                            .get(componentsBean.ChooseIndex);
                } catch (Exception e) {
                }

            }

        }

        doAfewTimeAnim();

    }
}
