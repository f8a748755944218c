/*
 * Shows one slide view chosen by a block's "ShapeChoose" component. execute first takes the target
 * id and name from the last such component that has a TargetId. It then scans slideViews, reading
 * each tag as a WaitBlockEntity, for the first view whose id or name matches. The show call is
 * posted to slideView so it runs on that view's thread, and the scan stops at the first match.
 */
package com.pelbelor.courseware.helper;

import android.text.TextUtils;
import android.view.View;

import com.pelbelor.courseware.entity.Presentation;
import com.pelbelor.courseware.entity.WaitBlockEntity;

public class ActionBlockTypeShowHelper extends BaseBlockHelper {
    @Override
    public void execute() {
        super.execute();
        String targetId = null, targetName = null;

        if (componentsBeans != null && !componentsBeans.isEmpty()) {
            for (int i = 0; i < componentsBeans.size(); i++) {

                Presentation.Slide.BlocksGroup.BlockBean.ComponentsBean componentsBean =
                        componentsBeans.get(i);

                if (componentsBean == null)
                    continue;

                if ((!TextUtils.isEmpty(componentsBean.Type))
                        && componentsBean.Type.equalsIgnoreCase("ShapeChoose") && !TextUtils.isEmpty(componentsBean.TargetId)) {

                    // Later matches overwrite earlier ones, so the last qualifying component wins.
                    targetId = componentsBean.TargetId;
                    targetName = componentsBean.TargetName;

                }

            }
        }

        // Without an id nothing is shown, even when a name was given.
        if (TextUtils.isEmpty(targetId) || slideViews == null || slideViews.isEmpty()) {
            return;
        }

        // Show the first slide view matching by id, or else by name
        for (final View tempView : slideViews) {
            if (tempView != null) {
                WaitBlockEntity tempWaitBlockEntity = (WaitBlockEntity) tempView.getTag();
                if (tempWaitBlockEntity != null) {

                    // Both checks run on each view in list order, so an earlier view matching only
                    // by name wins over a later view matching by id.
                    if (!TextUtils.isEmpty(tempWaitBlockEntity.TargetId)
                            && !TextUtils.isEmpty(targetId)
                            && tempWaitBlockEntity.TargetId
                            .equals(targetId)) {
                        if (slideView != null) {
                            slideView.post(new Runnable() {

                                @Override
                                public void run() {
                                    slideView.showTargetView(tempView);
                                }
                            });
                        }

                        // The scan stops here even when slideView is null and nothing was posted.
                        break;
                    } else if (!TextUtils
                            .isEmpty(tempWaitBlockEntity.TargetName)
                            && !TextUtils.isEmpty(targetName)
                            && tempWaitBlockEntity.TargetName
                            .equals(targetName)) {
                        if (slideView != null) {
                            slideView.post(new Runnable() {

                                @Override
                                public void run() {
                                    slideView.showTargetView(tempView);
                                }
                            });
                        }

                        break;
                    }
                }
            }
        }
    }
}
