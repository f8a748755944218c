/*
 * Gathers several target views, a duration and a show-or-hide choice from a block's components,
 * then starts the animation with doAfewTimeAnim. Each component is tested against all three kinds,
 * so list order matters only when a kind repeats. Targets accumulate, while the duration and the
 * choice keep their last value.
 */
package com.pelbelor.courseware.helper;

import android.text.TextUtils;
import android.view.View;

import com.pelbelor.courseware.entity.Presentation;

import java.util.ArrayList;
import java.util.List;

public class ActionBlockTypeToMutilShowOrHideByAfewTimeHelper extends
        BaseAnimShowOrHideMultiByAfewHelper {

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
                    && componentsBean.Type.equalsIgnoreCase("MutilShapeChoose")) {

                // Each id is paired with the name at the same index, so names must have at least
                // as many entries as Ids.
                List<String> Ids = componentsBean.TargetIds;
                List<String> names = componentsBean.TargetNames;

                if (Ids == null || Ids.isEmpty() || names == null
                        || names.isEmpty())
                    continue;

                for (int j = 0; j < Ids.size(); j++) {

                    View tempView =
                            getTargetView(Ids.get(j),
                                    names.get(j));

                    // Ids that resolve to no view are skipped; targetViews is created on first use
                    // and appended to across components.
                    if (tempView != null) {
                        if (targetViews == null) {
                            targetViews = new ArrayList<View>();
                        }
                        targetViews.add(tempView);
                    }

                }

            }

            if ((!TextUtils.isEmpty(componentsBean.Type))
                    && componentsBean.Type.contains("nput")) {

                try {

                    // E.g. "2" gives 2000 ms; an unparsable value falls back to 800 ms.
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
                    // A null list or an index out of range is swallowed, leaving showOrHide as it
                    // was.
                    showOrHide = componentsBean.ChooseList
                            .get(componentsBean.ChooseIndex);
                } catch (Exception e) {
                }

            }

        }

        doAfewTimeAnim();

    }
}
