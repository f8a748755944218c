package com.pelbelor.courseware.helper;

import android.text.TextUtils;

import com.pelbelor.courseware.entity.Presentation.Slide.BlocksGroup.BlockBean.ComponentsBean;

public class VideoBlockPlayHelper extends BaseBlockHelper {

    private String targetVideoId = null;
    private String targetVideoName = null;

    @Override
    public void execute() {
        // If several ShapeChoose components exist, the last one decides the target video. A paused
        // video resumes, a finished one starts again from 0.
        super.execute();
        if (slideView == null || componentsBeans == null || componentsBeans.isEmpty()) {
            return;
        }

        for (int i = 0; i < componentsBeans.size(); i++) {
            ComponentsBean componentsBean = componentsBeans.get(i);
            if (TextUtils.isEmpty(componentsBean.Type)) {
                continue;
            }
            if (componentsBean.Type.equalsIgnoreCase("ShapeChoose")) {
                targetVideoId = componentsBean.TargetId;
                targetVideoName = componentsBean.TargetName;
            }
        }

        // The play is posted even when no ShapeChoose was found; the target id and name are then
        // null.
        slideView.post(new Runnable() {
            @Override
            public void run() {
                slideView.playTargetVideo(targetVideoId, targetVideoName);
            }
        });
    }
}
