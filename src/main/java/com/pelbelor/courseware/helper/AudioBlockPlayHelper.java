/*
 * Plays the audio picked by the first AudioChoose component, looking up its URL through the slide
 * view and calling startPlayAudio with no time range.
 */
package com.pelbelor.courseware.helper;

import android.text.TextUtils;

import com.pelbelor.courseware.entity.Presentation;

public class AudioBlockPlayHelper extends BaseAudioBlockHelper {

    @Override
    public void execute() {
        super.execute();

        if (componentsBeans == null || componentsBeans.isEmpty()) {
            return;
        }
        // 获取音频播放组件
        Presentation.Slide.BlocksGroup.BlockBean.ComponentsBean componentsBean = null;
        // Stops at the first AudioChoose; if none matches, componentsBean ends up holding the last
        // element examined.
        for (int i = 0; i < componentsBeans.size(); i++) {
            componentsBean = componentsBeans.get(i);
            if (null != componentsBean && !TextUtils.isEmpty(componentsBean.Type) &&
                    componentsBean.Type.equalsIgnoreCase("AudioChoose")) {
                break;
            }
        }
        // Needed because after a loop with no match componentsBean is just the last component,
        // which must not be played.
        if (componentsBean == null || TextUtils.isEmpty(componentsBean.Type) ||
                !componentsBean.Type.equalsIgnoreCase("AudioChoose")) {
            return;
        }

        String audioId = componentsBean.AudioId;
        if (slideView == null || TextUtils.isEmpty(audioId)) {
            return;
        }
        String audioUrlStr = slideView.getAudioBlockUrl(audioId);
        // Passes a null range, where the time-range helpers pass a start and end pair.
        startPlayAudio(audioId, audioUrlStr, null);
    }
}
