/*
 * Shows a variable's value in a chosen shape. execute scans the components for the shape's id and
 * name and for the variable's id, then posts showVariableValueToShape to slideView with what it
 * found.
 */
package com.pelbelor.courseware.helper;

import android.text.TextUtils;

import com.pelbelor.courseware.entity.Presentation;

public class ActionBlockTypeVariableToTextBoxHelper extends BaseBlockHelper {

    private String targetViewId;
    private String targetViewName;

    private String targetVariableId;

    public ActionBlockTypeVariableToTextBoxHelper() {
        super();

        // These fields are not cleared inside execute, so a later run of the same instance reuses
        // any value it does not overwrite.
        targetViewId = targetViewName = targetVariableId = null;
    }

    @Override
    public void execute() {
        super.execute();

        if (slideView == null || componentsBeans == null
                || componentsBeans.isEmpty()) {
            return;
        }

        for (int index = 0; index < componentsBeans.size(); index++) {
            Presentation.Slide.BlocksGroup.BlockBean.ComponentsBean componentsBean =
                    componentsBeans.get(index);

            if (TextUtils.isEmpty(componentsBean.Type)) {
                continue;
            }

            if (componentsBean.Type.equalsIgnoreCase("ShapeChoose") && !TextUtils.isEmpty(componentsBean.TargetId)) {

                targetViewId = componentsBean.TargetId;
                targetViewName = componentsBean.TargetName;

            } else if (componentsBean.Type.equalsIgnoreCase("Variable") && !TextUtils.isEmpty(componentsBean.TypeId)) {

                targetVariableId = componentsBean.TypeId;
                // The scan ends at the first Variable with a TypeId, so a ShapeChoose listed after
                // it is ignored.
                break;
            }
        }

        if (!TextUtils.isEmpty(targetViewId)) {
            // The runnable reads the fields when it runs, and targetVariableId is still null if no
            // Variable component qualified.
            slideView.post(new Runnable() {
                @Override
                public void run() {
                    slideView.showVariableValueToShape(targetViewId, targetViewName, targetVariableId);
                }
            });
        }
    }
}
