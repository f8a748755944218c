/*
 * Plays a chosen video from a start time to an end time. Unlike the other video helpers, it reads
 * components from every child block in blockBean.BlockList as one sequence. The last ShapeChoose
 * picks the video, and the first six input components give start hours, minutes and seconds, then
 * end hours, minutes and seconds, each converted to milliseconds. The section call is posted to
 * the slide view's UI thread and is made only when the end lies after the start.
 */
package com.pelbelor.courseware.helper;

import android.text.TextUtils;

import com.pelbelor.courseware.PPTVideoView;
import com.pelbelor.courseware.entity.Presentation.Slide.BlocksGroup.BlockBean;
import com.pelbelor.courseware.entity.Presentation.Slide.BlocksGroup.BlockBean.ComponentsBean;
import com.pelbelor.courseware.filtervideo.PPTVideoStateChangeInterface;

import java.util.List;

public class VideoBlockPlayFromTimeToTimeHelper extends BaseBlockHelper {

    private String targetVideoId = null;
    private String targetVideoName = null;
    private boolean isSetStartHour;
    private boolean isSetStartMinute;
    private boolean isSetStartSecond;
    private long startHour;
    private long startMinute;
    private long startSecond;
    private boolean isSetEndHour;
    private boolean isSetEndMinute;
    private boolean isSetEndSecond;
    private long endHour;
    private long endMinute;
    private long endSecond;
    private PPTVideoStateChangeInterface changeInterface;
    private PPTVideoView videoView;
    private boolean isCancel;

    @Override
    public void execute() {
        super.execute();
        // blockBean here is the inherited field; inside the loop, a local of the same name stands
        // for each child block.
        List<BlockBean> blockList = blockBean.BlockList;
        if (slideView == null || blockList == null || blockList.isEmpty()) {
            return;
        }
        // Time slots are shared across children, so a first child with three inputs can set the
        // start and a second child's three inputs the end.
        for (int i = 0; i < blockList.size(); i++) {
            BlockBean blockBean = blockList.get(i);
            if (blockBean == null) {
                continue;
            }
            List<ComponentsBean> componentsBeans = blockBean.Components;
            if (componentsBeans == null || componentsBeans.isEmpty()) {
                continue;
            }
            for (int j = 0; j < componentsBeans.size(); j++) {
                ComponentsBean componentsBean = componentsBeans.get(j);
                if (TextUtils.isEmpty(componentsBean.Type)) {
                    continue;
                }
                // 目标视频或起止时、分、秒输入框
                if (componentsBean.Type.equalsIgnoreCase("ShapeChoose")) {
                    // Each ShapeChoose overwrites the target, so the last one across all child
                    // blocks is used.
                    targetVideoId = componentsBean.TargetId;
                    targetVideoName = componentsBean.TargetName;
                } else if (componentsBean.Type.contains("nput")) {
                    if (!isSetStartHour) {
                        // A null, empty or non-numeric Value counts as zero.
                        startHour = (long) (parseValue(componentsBean.Value) * 60 * 60 * 1000);
                        isSetStartHour = true;
                    } else if (!isSetStartMinute) {
                        startMinute = (long) (parseValue(componentsBean.Value) * 60 * 1000);
                        isSetStartMinute = true;
                    } else if (!isSetStartSecond) {
                        startSecond = (long) (parseValue(componentsBean.Value) * 1000);
                        isSetStartSecond = true;
                    } else if (!isSetEndHour) {
                        endHour = (long) (parseValue(componentsBean.Value) * 60 * 60 * 1000);
                        isSetEndHour = true;
                    } else if (!isSetEndMinute) {
                        endMinute = (long) (parseValue(componentsBean.Value) * 60 * 1000);
                        isSetEndMinute = true;
                    } else if (!isSetEndSecond) {
                        endSecond = (long) (parseValue(componentsBean.Value) * 1000);
                        isSetEndSecond = true;
                    }

                }
            }

        }

        slideView.post(new Runnable() {
            @Override
            public void run() {

                long startSecondDuration = startHour + startMinute + startSecond;
                long endSecondDuration = endHour + endMinute + endSecond;

                // Start 0:01:00 and end 0:01:30 give 60000 and 90000 ms, so that section plays;
                // equal or reversed times skip the call.
                if (endSecondDuration > startSecondDuration) {
                    slideView.playTargetVideoSection(targetVideoId, targetVideoName, startSecondDuration, endSecondDuration);
                }
            }
        });

    }

    /**
     * isEmpty handles null and "" before parsing, so only NumberFormatException is caught;
     * fractions are kept, so "0.5" minutes gives 30000 ms.
     */
    private static double parseValue(String value) {
        if (TextUtils.isEmpty(value)) {
            return 0;
        }
        try {
            return Double.parseDouble(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
