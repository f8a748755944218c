/*
 * Pauses every video on the slide, posting the call to run later on the slide view's UI thread.
 */
package com.pelbelor.courseware.helper;

public class VideoBlockPauseAllHelper extends BaseBlockHelper {

    @Override
    public void execute() {
        super.execute();
        if (slideView != null) {
            slideView.post(new Runnable() {
                @Override
                public void run() {
                    slideView.pauseAllVideo();
                }
            });
        }
    }

}
