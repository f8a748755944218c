/*
 * Plays a Lottie animation once on a chosen view. execute reads the speed from the selected option
 * of a Choose component and the target from a ShapeChoose component. It then resolves the view
 * and, if it is a PPTLottieView, posts playLottie with the "不循环" (no loop) option and no listener.
 * execute returns without waiting for playback.
 */
package com.pelbelor.courseware.helper;

import android.text.TextUtils;
import android.view.View;

import com.pelbelor.courseware.PPTLottieView;
import com.pelbelor.courseware.entity.Presentation;

/**
 * Function : PPT 不带条件的Lottie 播放动画
 */

public class ActionBlockLottiePlayHelper extends BaseBlockHelper {

    private String speed;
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
            if (bean.Type.equals("Choose")) {
                int index = bean.ChooseIndex;
                // Speed is the ChooseList item at ChooseIndex, so the index must lie inside the
                // list.
                speed = bean.ChooseList.get(index);
            } else if (bean.Type.equals("ShapeChoose")) {
                targetId = bean.TargetId;
                targetName = bean.TargetName;
            }
        }

        // When several ShapeChoose components appear, the last one is the target.
        final View targetView = getTargetView(targetId, targetName);
        // instanceof is false for null, so an unresolved target also ends here.
        if (!(targetView instanceof PPTLottieView)) {
            return;
        }
        final PPTLottieView lottieView = ((PPTLottieView) targetView);

        if (slideView != null) {
            slideView.post(new Runnable() {
                @Override
                public void run() {
                    lottieView.playLottie(speed, "不循环", null);
                }
            });
        }
    }
}
