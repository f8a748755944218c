/*
 * Switches one view to a chosen state. execute takes the target view from ShapeChoose components
 * with a non-empty TargetId and the state from ShapeStateChoose components, with the last of each
 * winning. It then posts switchTargetViewToTargetState.
 */
package com.pelbelor.courseware.helper;

import android.text.TextUtils;

import com.pelbelor.courseware.entity.Presentation;

/**
 * Function : PPT 把对象切换到指定状态
 */

public class ActionBlockTypeGoToStateHelper extends BaseBlockHelper {

    private String targetViewId = null;
    private String targetViewName = null;
    /**
     * Defaults to an empty string, which is passed on when no ShapeStateChoose is present.
     */
    private String targetStateId = "";
    private String targetStateName = "";

    @Override
    public void execute() {
        super.execute();
        if (slideView == null || componentsBeans == null || componentsBeans.isEmpty()) {
            return;
        }

        for (int i = 0; i < componentsBeans.size(); i++) {
            Presentation.Slide.BlocksGroup.BlockBean.ComponentsBean bean = componentsBeans.get(i);
            if (!TextUtils.isEmpty(bean.Type)) {
                if (bean.Type.equalsIgnoreCase("ShapeChoose") && !TextUtils.isEmpty(bean.TargetId)) {
                    targetViewId = bean.TargetId;
                    targetViewName = bean.TargetName;
                }else if(bean.Type.equalsIgnoreCase("ShapeStateChoose")){
                    targetStateId = bean.StateId;
                    targetStateName = bean.StateName;
                }
            }
        }

        // Only the target id gates the post, so the state id may still be empty here.
        if (!TextUtils.isEmpty(targetViewId)) {
            slideView.post(new Runnable() {
                @Override
                public void run() {
                    slideView.switchTargetViewToTargetState(targetViewId, targetViewName, targetStateId);
                }
            });
        }

    }
}
