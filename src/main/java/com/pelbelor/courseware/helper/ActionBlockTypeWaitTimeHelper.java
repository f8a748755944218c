/*
 * Pauses the calling thread for the number of seconds given by a "DoubleInput" component. A
 * callback posted to slideView with that delay resumes it, and cancel removes the callback and
 * resumes at once.
 */
package com.pelbelor.courseware.helper;

import android.text.TextUtils;

import com.pelbelor.courseware.entity.Presentation;

public class ActionBlockTypeWaitTimeHelper extends BaseBlockHelper {
    private Runnable runnable;

    @Override
    public void execute() {
        super.execute();

        double waitSeconds = 0;

        if (componentsBeans != null && !componentsBeans.isEmpty()) {

            // Only the first "DoubleInput" component is used; an unparsable value means no wait
            for (Presentation.Slide.BlocksGroup.BlockBean.ComponentsBean componentsBean : componentsBeans) {

                if (TextUtils.isEmpty(componentsBean.Type)) continue;

                if (componentsBean.Type.equalsIgnoreCase("DoubleInput")) {
                    try {
                        waitSeconds = Double.parseDouble(componentsBean.Value);
                    } catch (NumberFormatException e) {
                    }

                    break;
                }

            }

        }

        if (waitSeconds > 0) {
            // E.g. 1.5 s gives 1500 ms; a value under 1 ms truncates to 0 and no wait happens.
            final int milliSeconds = (int) (waitSeconds * 1000);

            if (slideView == null || milliSeconds <= 0) return;

            runnable = new Runnable() {

                @Override
                public void run() {
                    resumeThread();
                }
            };

            // The callback is queued before pauseThread so it is already pending when this thread
            // stops, and currentThread is set to the thread that pauses.
            slideView.postDelayed(runnable, milliSeconds);

            currentThread = Thread.currentThread();
            pauseThread();
        }
    }

    @Override
    public void cancel() {
        super.cancel();


        // runnable is only assigned after slideView passed the null check in execute.
        if (runnable != null) {
            slideView.removeCallbacks(runnable);
        }

        resumeThread();
    }

}
