/*
 * Restarts a chosen video from a start time given in hours, minutes and seconds. The last
 * ShapeChoose component picks the video. The first three input components in list order are read
 * as hours, minutes and seconds and converted to milliseconds. The restart is posted to the slide
 * view's UI thread, where the target is found through getTargetView and cast to PPTVideoView.
 */
package com.pelbelor.courseware.helper;

import android.text.TextUtils;

import com.pelbelor.courseware.PPTVideoView;
import com.pelbelor.courseware.entity.Presentation.Slide.BlocksGroup.BlockBean.ComponentsBean;
import com.pelbelor.courseware.filtervideo.PPTVideoStateChangeInterface;

public class VideoBlockPlayFromTimeToEndHelper extends BaseBlockHelper {

    private String targetVideoId = null;
    private String targetVideoName = null;
    private boolean isSetStartHour;
    private boolean isSetStartMinute;
    private boolean isSetStartSecond;
    private long startHour;
    private long startMinute;
    private long startSecond;
    private PPTVideoStateChangeInterface changeInterface;
    private PPTVideoView videoView;
    private boolean isCancel;

    @Override
    public void execute() {
        super.execute();
        if (slideView == null || componentsBeans == null || componentsBeans.isEmpty()) {
            return;
        }

        // The isSet flags fill the time slots in order, so a fourth input is ignored; because they
        // are fields they persist, and a second execute on this instance keeps the first times.
        for (int i = 0; i < componentsBeans.size(); i++) {
            ComponentsBean componentsBean = componentsBeans.get(i);
            if (TextUtils.isEmpty(componentsBean.Type)) {
                continue;
            }
            // 目标视频或时、分、秒输入框
            if (componentsBean.Type.equalsIgnoreCase("ShapeChoose")) {
                targetVideoId = componentsBean.TargetId;
                targetVideoName = componentsBean.TargetName;
            } else if (componentsBean.Type.contains("nput")) {
                if (!isSetStartHour) {
                    // Fractions are kept, for example 1.5 hours gives 5400000 ms. A null or
                    // non-numeric Value counts as 0.
                    startHour = (long) (parseInputValue(componentsBean.Value) * 60 * 60 * 1000);
                    isSetStartHour = true;
                } else if (!isSetStartMinute) {
                    startMinute = (long) (parseInputValue(componentsBean.Value) * 60 * 1000);
                    isSetStartMinute = true;
                } else if (!isSetStartSecond) {
                    // The cast truncates toward zero: 1.2345 seconds gives 1234 ms.
                    startSecond = (long) (parseInputValue(componentsBean.Value) * 1000);
                    isSetStartSecond = true;
                }

            }
        }
        slideView.post(new Runnable() {
            @Override
            public void run() {
                // Total in milliseconds: 0 h, 1 min and 30 s give 60000 + 30000 = 90000.
                long startSecondDuration = startHour + startMinute + startSecond;
                try {
                    // A null or non-video result throws here and is only logged, so no restart
                    // happens.
                    PPTVideoView targetVideo = (PPTVideoView) getTargetView(targetVideoId, targetVideoName);
                    targetVideo.restart(startSecondDuration);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Double.parseDouble trims surrounding whitespace, so " 2 " reads as 2, while an empty string
     * becomes 0.
     */
    private static double parseInputValue(String value) {
        try {
            return Double.parseDouble(value);
        } catch (NullPointerException | NumberFormatException e) {
            return 0;
        }
    }
}
