/*
 * Finds the first component whose Type is "AudioChoose", ignoring case, and asks the slide view to
 * stop the audio player for that component's AudioId. It returns without doing anything when there
 * are no components, no matching component, no AudioId or no slide view.
 */
package com.pelbelor.courseware.helper;

import android.text.TextUtils;

import com.pelbelor.courseware.entity.Presentation;

public class AudioBlockStopHelper extends BaseBlockHelper {

    @Override
    public void execute() {
        super.execute();
        if (componentsBeans == null || componentsBeans.isEmpty()) {
            return;
        }
        Presentation.Slide.BlocksGroup.BlockBean.ComponentsBean audioComponentBean = null;
        // Only the first matching component is used, and any later AudioChoose components are
        // ignored.
        for (int index = 0; index < componentsBeans.size(); index++) {
            Presentation.Slide.BlocksGroup.BlockBean.ComponentsBean tmpComponentBean = componentsBeans.get(index);
            if (tmpComponentBean != null && !TextUtils.isEmpty(tmpComponentBean.Type) && tmpComponentBean.Type.equalsIgnoreCase("AudioChoose")) {
                audioComponentBean = tmpComponentBean; break;
            }
        }
        if (audioComponentBean == null || TextUtils.isEmpty(audioComponentBean.Type) || !audioComponentBean.Type.equals("AudioChoose")) {
            return;
        }
        final String needStopAudioId = audioComponentBean.AudioId;
        if (TextUtils.isEmpty(needStopAudioId) || slideView == null || slideView == null) {
            return;
        }
        // The stop call is posted so that it runs on the slide view's message queue rather than on
        // the calling thread.
        slideView.post(new Runnable() {
            @Override
            public void run() {
                slideView.stopAudioPlayer(needStopAudioId);
            }
        });
    }

}
