/*
 * Stops the Lottie animation on a chosen view. execute takes the first ShapeChoose component as
 * the target and resolves it through getTargetView. If the result is a PPTLottieView, it posts
 * stopLottie to the slide view. Nothing happens when no ShapeChoose is present or the target is
 * not a Lottie view.
 */
package com.pelbelor.courseware.helper;

import android.text.TextUtils;
import android.view.View;

import com.pelbelor.courseware.PPTLottieView;
import com.pelbelor.courseware.entity.Presentation;

/**
 * Function : PPT Lottie 动画停止
 */

public class ActionBlockLottieStopHelper extends BaseBlockHelper {

    private String targetId;
    private String targetName;
    
    @Override
    public void execute() {
        super.execute();
        if (slideView == null || componentsBeans == null || componentsBeans.isEmpty()) {
            return;
        }

        for (int i = 0; i < componentsBeans.size(); i++) {
            Presentation.Slide.BlocksGroup.BlockBean.ComponentsBean bean = componentsBeans.get(i);
            if (bean == null || TextUtils.isEmpty(bean.Type)) {
                continue;
            }
            if (bean.Type.equals("ShapeChoose")) {
                targetId = bean.TargetId;
                targetName = bean.TargetName;
                // The first ShapeChoose wins, and later ones are ignored.
                break;
            }
        }

        View targetView = getTargetView(targetId, targetName);
        if (!(targetView instanceof PPTLottieView)) {
            return;
        }
        final PPTLottieView lottieView = ((PPTLottieView) targetView);

        if (slideView != null) {
            slideView.post(new Runnable() {
                @Override
                public void run() {
                    lottieView.stopLottie();
                }
            });
        }
    }
}
