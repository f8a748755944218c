/*
 * Hides a chosen view. execute takes the last ShapeChoose component with a non-empty TargetId,
 * resolves it with getTargetView, and posts hideTargetView for that view. It returns without
 * posting when no view resolves or no slide view is set.
 */
package com.pelbelor.courseware.helper;

import android.text.TextUtils;
import android.view.View;

import com.pelbelor.courseware.entity.Presentation;

/**
 * Function : PPT隐藏 组件，隐藏掉一个对象
 */

public class ActionBlockTypeHideHelper extends BaseBlockHelper {


    @Override
    public void execute() {
        super.execute();

        // These are locals, so each execute starts with no target.
        String targetViewId = null;
        String targetViewName = null;
        if (componentsBeans != null && !componentsBeans.isEmpty()) {
            for (int i = 0; i < componentsBeans.size(); i++) {
                Presentation.Slide.BlocksGroup.BlockBean.ComponentsBean bean = componentsBeans.get(i);
                if (bean != null && !TextUtils.isEmpty(bean.Type) && bean.Type.equalsIgnoreCase("ShapeChoose")) {
                    if (!TextUtils.isEmpty(bean.TargetId)) {
                        targetViewId = bean.TargetId;
                        targetViewName = bean.TargetName;
                    }
                }
            }
        }

        // Resolved even when no ShapeChoose was found, in which case both ids are null.
        final View targetView = getTargetView(targetViewId, targetViewName);
        if (targetView == null || slideView == null) {
            return;
        }

        slideView.post(new Runnable() {
            @Override
            public void run() {
                slideView.hideTargetView(targetView);
            }
        });
    }
}
