/*
 * Stops every audio player of the slide view by posting the call to the view, so it runs later on
 * the UI thread instead of inside execute.
 */
package com.pelbelor.courseware.helper;

public class AudioBlockStopAllHelper extends BaseBlockHelper {

    @Override
    public void execute() {
        super.execute();
        if (slideView != null) {
            slideView.post(new Runnable() {
                @Override
                public void run() {
                    slideView.stopAllAudioPlayer();
                }
            });
        }
    }
}
