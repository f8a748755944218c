/*
 * Plays a chosen audio clip between a start and an end time. Unlike the other audio helpers, it
 * reads the components of every block in blockBean.BlockList rather than componentsBeans. It takes
 * the audio id from AudioChoose and treats the first six input components across those blocks as
 * start hours, minutes and seconds, then end hours, minutes and seconds. Both sums are in
 * milliseconds, and startPlayAudio is called only when the end lies after the start.
 */
package com.pelbelor.courseware.helper;

import android.text.TextUtils;
import android.util.Pair;

import com.pelbelor.courseware.PPTVideoView;
import com.pelbelor.courseware.entity.Presentation;

import java.util.List;

public class AudioBlockPlayFromTimeToTimeHelper extends BaseAudioBlockHelper {
    private PPTVideoView videoView;
    private String targetAudioId = null;
    private String targetAudioName = null;

    private long startHour;
    private long startMinute;
    private long startSecond;

    private long endHour;
    private long endMinute;
    private long endSecond;

    /**
     * The six flags act as a cursor: each input fills the first unit whose flag is unset, so
     * inputs are assigned strictly in the order met across blocks, and a seventh or later input is
     * ignored. They are instance fields not reset here, so on a repeated execute of the same
     * object they are already all set.
     */
    private boolean isSetStartHour;
    private boolean isSetStartMinute;
    private boolean isSetStartSecond;

    private boolean isSetEndHour;
    private boolean isSetEndMinute;
    private boolean isSetEndSecond;

    private boolean isCancel;

    @Override
    public void execute() {
        super.execute();

        List<Presentation.Slide.BlocksGroup.BlockBean> blockBeans = blockBean.BlockList;
        // Returns before any parsing when there is no slide view or no nested blocks.
        if (slideView == null || blockBeans == null || blockBeans.isEmpty()) return;

        for (int i = 0; i < blockBeans.size(); i++) {
            Presentation.Slide.BlocksGroup.BlockBean block = blockBeans.get(i);
            // Null blocks and blocks without components are skipped, so only inputs that exist
            // count towards the six time slots.
            if (null == block) continue;
            List<Presentation.Slide.BlocksGroup.BlockBean.ComponentsBean> componentBeans = block.Components;
            if (null == componentBeans || componentBeans.isEmpty()) continue;

            for (int j = 0; j < componentBeans.size(); j++) {
                Presentation.Slide.BlocksGroup.BlockBean.ComponentsBean component = componentBeans.get(j);
                if (TextUtils.isEmpty(component.Type)) continue;
                // A later AudioChoose, even in another block, replaces the earlier id.
                if (component.Type.equalsIgnoreCase("AudioChoose")) {
                    targetAudioId = component.AudioId;
                    targetAudioName = component.AudioName;
                    continue;
                }
                // 开始时间和结束时间
                if (component.Type.contains("nput")) {
                    if (!isSetStartHour) {
                        // E.g. start inputs "0", "1", "30" give 0 + 60000 + 30000 = 90000 ms.
                        startHour = (long) (parseInputValue(component.Value)*60*60*1000);
                        isSetStartHour = true;
                    } else if (!isSetStartMinute) {
                        startMinute = (long) (parseInputValue(component.Value)*60*1000);
                        isSetStartMinute = true;
                    } else if (!isSetStartSecond) {
                        startSecond = (long) (parseInputValue(component.Value)*1000);
                        isSetStartSecond = true;
                    } else if (!isSetEndHour) {
                        endHour = (long) (parseInputValue(component.Value)*60*60*1000);
                        isSetEndHour = true;
                    } else if (!isSetEndMinute) {
                        endMinute = (long) (parseInputValue(component.Value)*60*1000);
                        isSetEndMinute = true;
                    } else if (!isSetEndSecond) {
                        endSecond = (long) (parseInputValue(component.Value)*1000);
                        isSetEndSecond = true;
                    }
                }
            }
        }

        long startTime = startHour + startMinute + startSecond;
        long endTime = endHour + endMinute + endSecond;
        // Also ends without playing when no end was given, since the end then sums to 0; e.g.
        // start 90000 and end 120000 plays, while equal times do not.
        if (endTime <= startTime) {
            return;
        }
        if (slideView != null && !TextUtils.isEmpty(targetAudioId)) {
            String audioUrlStr = slideView.getAudioBlockUrl(targetAudioId);
            startPlayAudio(targetAudioId, audioUrlStr, new Pair<>(startTime, endTime));
        }
    }

    /**
     * Returns the raw number of units; empty or unparsable text counts as 0, so one bad field only
     * zeroes that unit.
     */
    private static double parseInputValue(String value) {
        if (TextUtils.isEmpty(value)) return 0;
        try {
            return Double.parseDouble(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
