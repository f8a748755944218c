/*
 * Plays a block's first resource as audio: a resource starting with "http" is used as the URL
 * directly, otherwise the slide view resolves it, and the raw resource string is passed as the id
 * either way.
 */
package com.pelbelor.courseware.helper;

public class AudioBlockSayHelper extends BaseAudioBlockHelper {

    @Override
    public void execute() {
        super.execute();

        if (blockBean == null || blockBean.Resources == null || blockBean.Resources.isEmpty() || slideView == null) {
            return;
        }

        String audioId = blockBean.Resources.get(0);
        String resUrl = audioId.startsWith("http") ? audioId : slideView.getResourceUrl(audioId);
        startPlayAudio(audioId, resUrl, null);
    }
}
