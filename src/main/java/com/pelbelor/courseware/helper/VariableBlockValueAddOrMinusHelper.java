/*
 * Changes a variable by an amount. A Variable component gives the id, a Choose component's index
 * gives the kind of change, and the first input with text gives the amount, all passed to the
 * slide view's variableChangeValue after the inherited execute runs.
 */
package com.pelbelor.courseware.helper;

import android.text.TextUtils;

import com.pelbelor.courseware.entity.Presentation.Slide.BlocksGroup.BlockBean.ComponentsBean;

public class VariableBlockValueAddOrMinusHelper extends BaseBlockHelper {

    private String targetVariableId = null;
    private String targetVariableChangeValue = null;
    private int variableChangeType;

    @Override
    public void execute() {
        super.execute();
        if (slideView == null || componentsBeans == null || componentsBeans.isEmpty()) {
            return;
        }
        // Scanning stops at the first non-empty input, so Variable or Choose components after it
        // are ignored; earlier duplicates are overwritten by later ones.
        for (int i = 0; i < componentsBeans.size(); i++) {
            ComponentsBean componentsBean = componentsBeans.get(i);
            if (TextUtils.isEmpty(componentsBean.Type)) {
                continue;
            }
            if (componentsBean.Type.equalsIgnoreCase("Variable") && !TextUtils.isEmpty(componentsBean.TypeId)) {
                targetVariableId = componentsBean.TypeId;
            } else if (componentsBean.Type.equalsIgnoreCase("Choose")) {
                variableChangeType = componentsBean.ChooseIndex;
            } else if (componentsBean.Type.contains("nput") && !TextUtils.isEmpty(componentsBean.Value)) {
                targetVariableChangeValue = componentsBean.Value;
                break;
            }
        }
        if (TextUtils.isEmpty(targetVariableId) || TextUtils.isEmpty(targetVariableChangeValue)) {
            return;
        }
        slideView.variableChangeValue(targetVariableId, variableChangeType, targetVariableChangeValue);
    }

}
