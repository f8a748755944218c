/*
 * Hides a chosen view over a set time. execute fills targetView and animTime, fields of
 * BaseAnimHideByAfewTimeHelper, from the components, then calls doAfewTimeAnim to run the hide.
 */
package com.pelbelor.courseware.helper;

import android.text.TextUtils;

import com.pelbelor.courseware.entity.Presentation;

/**
 * Function : 按输入的时长隐藏对象
 */

public class ActionBlockTypeHideByAfewTimeHelper  extends BaseAnimHideByAfewTimeHelper {


    @Override
    public void execute() {
        super.execute();

        if (componentsBeans == null || componentsBeans.isEmpty()) {
            return;
        }

        for (int i = 0; i < componentsBeans.size(); i++) {
            Presentation.Slide.BlocksGroup.BlockBean.ComponentsBean bean = componentsBeans.get(i);
            if (bean == null) {
                continue;
            }
            if (!TextUtils.isEmpty(bean.Type) && bean.Type.equalsIgnoreCase("ShapeChoose")) {
                // A ShapeChoose with an empty TargetId leaves targetView as it was.
                if (!TextUtils.isEmpty(bean.TargetId)) {
                    targetView = getTargetView(bean.TargetId, bean.TargetName);
                }
            } else if (!TextUtils.isEmpty(bean.Type) && bean.Type.contains("nput")) {
                // Value is in seconds: "1.5" gives 1500 ms, and text that does not parse as a
                // number falls back to 800 ms.
                try {
                    double i1 = Double.parseDouble(bean.Value);
                    animTime = (long) (i1 * 1000);
                } catch (NumberFormatException e) {
                    animTime = 800;
                }
            }
        }

        doAfewTimeAnim();
    }
}
