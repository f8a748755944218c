/*
 * Sets a variable to a value from the block's components: the last Variable component before the
 * first non-empty input gives the id, and that input's Value is passed with it to the slide view's
 * setVariableValue.
 */
package com.pelbelor.courseware.helper;

import android.text.TextUtils;

import com.pelbelor.courseware.entity.Presentation.Slide.BlocksGroup.BlockBean.ComponentsBean;

public class VariableBlockValueSetHelper extends BaseBlockHelper {

    private String targetVariableId = null;
    private String targetVariableValue = null;
    private String targetVariableName = "";

    @Override
    public void execute() {
        super.execute();
        if (slideView == null || componentsBeans == null || componentsBeans.isEmpty()) {
            return;
        }
        // The id must come before the value in the list, since a Variable component after the
        // first non-empty input is never reached.
        for (int i = 0; i < componentsBeans.size(); i++) {
            ComponentsBean componentsBean = componentsBeans.get(i);
            if (TextUtils.isEmpty(componentsBean.Type)) {
                continue;
            }
            if (componentsBean.Type.equalsIgnoreCase("Variable") && !TextUtils.isEmpty(componentsBean.TypeId)) {
                targetVariableId = componentsBean.TypeId;
                targetVariableName = componentsBean.TypeName;
            } else if (componentsBean.Type.contains("nput") && !TextUtils.isEmpty(componentsBean.Value)) {
                targetVariableValue = componentsBean.Value;
                break;
            }
        }
        // A missing id or value skips the call.
        if (TextUtils.isEmpty(targetVariableId) || TextUtils.isEmpty(targetVariableValue)) {
            return;
        }
        slideView.setVariableValue(targetVariableId, targetVariableValue);
    }

}
