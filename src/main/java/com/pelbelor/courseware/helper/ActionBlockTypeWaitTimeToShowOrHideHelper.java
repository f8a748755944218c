/*
 * Waits a number of seconds, then shows or hides one target view. execute gathers the wait, the
 * choice and the target's id and name, each kind keeping its last value. It then either applies
 * the choice at once or posts a delayed callback to slideView that applies it and resumes the
 * paused calling thread. cancel removes that callback, so the choice is skipped, and resumes.
 */
package com.pelbelor.courseware.helper;

import android.text.TextUtils;
import android.view.View;

import com.pelbelor.courseware.entity.Presentation;

public class ActionBlockTypeWaitTimeToShowOrHideHelper extends
        BaseBlockHelper {

    private String showOrHide;
    private View targetView;
    private Runnable runnable;

    private String targetId;
    private String targetName;

    public ActionBlockTypeWaitTimeToShowOrHideHelper() {
        super();

        showOrHide = null;
        targetView = null;
        targetId = targetName = null;
    }

    @Override
    public void execute() {
        super.execute();

        double waitSeconds = 0;

        if (componentsBeans != null && !componentsBeans.isEmpty()) {

            for (Presentation.Slide.BlocksGroup.BlockBean.ComponentsBean componentsBean : componentsBeans) {

                if ((!TextUtils.isEmpty(componentsBean.Type))
                        && componentsBean.Type.equalsIgnoreCase("DoubleInput")) {
                    try {
                        waitSeconds = Double
                                .parseDouble(componentsBean.Value);

                    } catch (NumberFormatException e) {
                    }
                }

                if ((!TextUtils.isEmpty(componentsBean.Type))
                        && componentsBean.Type.equalsIgnoreCase("Choose")) {

                    // A failure here, such as an index outside ChooseList, is not caught and
                    // leaves execute by exception.
                    showOrHide = componentsBean.ChooseList
                            .get(componentsBean.ChooseIndex);

                }

                if ((!TextUtils.isEmpty(componentsBean.Type))
                        && componentsBean.Type.equalsIgnoreCase("ShapeChoose")) {

                    targetId = componentsBean.TargetId;
                    targetName = componentsBean.TargetName;

                }

            }

        }

        if (waitSeconds > 0) {
            // E.g. 2.5 s gives 2500 ms. Below 1 ms gives 0, which applies the choice at once.
            final int milliSeconds = (int) (waitSeconds * 1000);

            // With no slideView, both the wait and the choice are skipped.
            if (slideView == null)
                return;

            if (milliSeconds <= 0) {
                handleShowOrHide();
                return;
            }

            runnable = new Runnable() {

                @Override
                public void run() {
                    handleShowOrHide();

                    resumeThread();
                }
            };

            // The delayed runnable runs on slideView's thread and only then calls resumeThread, so
            // the paused thread continues after the choice has been queued.
            slideView.postDelayed(runnable, milliSeconds);

            currentThread = Thread.currentThread();
            pauseThread();
        } else {

            handleShowOrHide();
        }

    }

    @Override
    public void cancel() {
        super.cancel();

        if (runnable != null) {
            slideView.removeCallbacks(runnable);
        }

        resumeThread();
    }

    private void handleShowOrHide() {
        // Resolved on whichever thread calls this: the caller of execute on the zero-wait path, or
        // slideView's thread after a delay.
        targetView = getTargetView(targetId, targetName);
        if (!TextUtils.isEmpty(showOrHide) && slideView != null
                && targetView != null) {

            slideView.post(new Runnable() {

                @Override
                public void run() {
                    // Only the two fixed strings act; any other choice leaves the view as it is.
                    if (showOrHide.equalsIgnoreCase("显示")) {
                        slideView.showTargetView(targetView);

                    }
                    if (showOrHide.equalsIgnoreCase("隐藏")) {
                        slideView.hideTargetView(targetView);

                    }
                }

            });

        }
    }

}
