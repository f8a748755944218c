/*
 * Jumps the slide view to a chosen page. execute takes the first SlideChoose component with a
 * non-empty SlideId and posts toWhichPage with that id.
 */
package com.pelbelor.courseware.helper;

import android.text.TextUtils;

import com.pelbelor.courseware.entity.Presentation;

/**
 * Function : 跳转到指定页的Helper
 */

public class ActionBlockTypeGoToPageHelper extends BaseBlockHelper {


    @Override
    public void execute() {
        super.execute();
        if (componentsBeans == null || componentsBeans.isEmpty()) {
            return;
        }
        Presentation.Slide.BlocksGroup.BlockBean.ComponentsBean slideBeans = null;
        for (int i = 0; i < componentsBeans.size(); i++) {
            Presentation.Slide.BlocksGroup.BlockBean.ComponentsBean bean = componentsBeans.get(i);
            if (bean != null && !TextUtils.isEmpty(bean.Type) && bean.Type.equalsIgnoreCase("SlideChoose")) {
                // A SlideChoose with an empty SlideId is skipped, so a later one can still be
                // used.
                if (!TextUtils.isEmpty(bean.SlideId)) {
                    slideBeans = bean;
                    break;
                }
            }
        }

        if (null != slideBeans) {
            // Copied into a final local so the posted Runnable can read it.
            final String slideId = slideBeans.SlideId;
            if (slideView != null) {
                slideView.post(new Runnable() {
                    @Override
                    public void run() {
                        slideView.toWhichPage(slideId);
                    }
                });
            }
        }
    }
}
