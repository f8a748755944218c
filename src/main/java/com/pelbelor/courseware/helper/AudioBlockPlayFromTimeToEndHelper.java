/*
 * Plays a chosen audio clip from a start offset to its end. The loop takes the audio id from an
 * AudioChoose component and turns the first three input components, in order, into hours, minutes
 * and seconds in milliseconds. Their sum is passed to startPlayAudio with the URL the slide view
 * resolves for the id. The set flags fix which input fills which unit, and any further inputs are
 * ignored.
 */
package com.pelbelor.courseware.helper;

import android.text.TextUtils;
import android.util.Pair;

import com.pelbelor.courseware.PPTVideoView;
import com.pelbelor.courseware.entity.Presentation;

public class AudioBlockPlayFromTimeToEndHelper extends BaseAudioBlockHelper {
    private PPTVideoView videoView;
    private String targetAudioId = null;
    private String targetAudioName = null;

    private long startHour;
    private long startMinute;
    private long startSecond;

    private boolean isSetStartHour;
    private boolean isSetStartMinute;
    private boolean isSetStartSecond;

    @Override
    public void execute() {
        super.execute();

        if (componentsBeans == null || componentsBeans.isEmpty()) return;

        for (int i = 0; i < componentsBeans.size(); i++) {
            Presentation.Slide.BlocksGroup.BlockBean.ComponentsBean componentsBean = componentsBeans.get(i);
            if (TextUtils.isEmpty(componentsBean.Type)) continue;
            // If several AudioChoose components exist, the last one wins.
            if (componentsBean.Type.equalsIgnoreCase("AudioChoose")) {
                targetAudioId = componentsBean.AudioId;
                targetAudioName = componentsBean.AudioName;
                continue;
            }
            // 开始时间
            if (componentsBean.Type.contains("nput")) {
                if (!isSetStartHour) {
                    // E.g. inputs "0", "1.5", "20" give 0 + 90000 + 20000 = 110000 ms.
                    startHour = parseMillis(componentsBean.Value, 60*60*1000);
                    isSetStartHour = true;
                } else if (!isSetStartMinute) {
                    startMinute = parseMillis(componentsBean.Value, 60*1000);
                    isSetStartMinute = true;
                } else if (!isSetStartSecond) {
                    startSecond = parseMillis(componentsBean.Value, 1000);
                    isSetStartSecond = true;
                }
            }
        }

        long startTime = startHour + startMinute + startSecond;
        // Nothing plays when no audio was chosen or there is no slide view.
        if (slideView != null && !TextUtils.isEmpty(targetAudioId)) {
            String audioUrlStr = slideView.getAudioBlockUrl(targetAudioId);
            // -1 fills the end slot where the time-to-time helper passes a computed end.
            startPlayAudio(targetAudioId, audioUrlStr, new Pair<>(startTime, -1L));
        }
    }

    /**
     * Scales a number of units to milliseconds, dropping any fraction of a millisecond; empty or
     * unparsable text counts as 0, so a blank field adds nothing to the start time.
     */
    private static long parseMillis(String value, long unitMillis) {
        if (TextUtils.isEmpty(value)) return 0;
        try {
            return (long) (Double.parseDouble(value) * unitMillis);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
