/*
 * Advances a chosen view to its next state. execute takes the first ShapeChoose component with a
 * non-empty TargetId and posts switchToNextState for that view on the slide view.
 */
package com.pelbelor.courseware.helper;

import android.text.TextUtils;

import com.pelbelor.courseware.entity.Presentation;

/**
 * Function : PPT 把对象切换到下一个状态
 */

public class ActionBlockTypeNextStateHelper extends BaseBlockHelper {

    private String targetViewId = null;
    private String targetViewName = null;

    @Override
    public void execute() {
        super.execute();

        if (slideView == null || componentsBeans == null || componentsBeans.isEmpty()) {
            return;
        }

        for (int i = 0; i < componentsBeans.size(); i++) {
            Presentation.Slide.BlocksGroup.BlockBean.ComponentsBean bean = componentsBeans.get(i);
            // A ShapeChoose with an empty TargetId is passed over, and the search stops at the
            // first one that has an id.
            if (!TextUtils.isEmpty(bean.Type) && bean.Type.equalsIgnoreCase("ShapeChoose") && !TextUtils.isEmpty(bean.TargetId)) {
                targetViewId = bean.TargetId;
                targetViewName = bean.TargetName;
                break;
            }
        }

        // With no usable ShapeChoose, nothing is posted.
        if (!TextUtils.isEmpty(targetViewId)) {
            slideView.post(new Runnable() {
                @Override
                public void run() {
                    slideView.switchToNextState(targetViewId, targetViewName);
                }
            });
        }
    }
}
