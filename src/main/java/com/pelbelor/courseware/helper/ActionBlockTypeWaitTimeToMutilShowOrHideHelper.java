/*
 * Waits a number of seconds, then shows or hides several target views. execute collects the wait
 * time, the show-or-hide choice and the target id and name lists from the components, with the
 * last of each kind winning. With a positive wait it posts a delayed callback to slideView that
 * applies the choice and resumes, then pauses the calling thread; otherwise it applies the choice
 * at once. cancel drops a pending callback, so the choice is never applied, and then resumes.
 */
package com.pelbelor.courseware.helper;

import android.text.TextUtils;
import android.view.View;

import com.pelbelor.courseware.entity.Presentation;

import java.util.List;

public class ActionBlockTypeWaitTimeToMutilShowOrHideHelper extends
        BaseBlockHelper {

    private String showOrHide;
    private Runnable runnable;

    private List<String> TargetIds;
    private List<String> TargetNames;

    public ActionBlockTypeWaitTimeToMutilShowOrHideHelper() {
        super();

        showOrHide = null;
        TargetIds = null;
        TargetNames = null;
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

                    // Unlike the delay parsing, a null ChooseList or an index out of range is not
                    // caught here and ends execute with the exception.
                    showOrHide = componentsBean.ChooseList
                            .get(componentsBean.ChooseIndex);

                }

                if ((!TextUtils.isEmpty(componentsBean.Type))
                        && componentsBean.Type.equalsIgnoreCase("MutilShapeChoose")) {

                    TargetIds = componentsBean.TargetIds;
                    TargetNames = componentsBean.TargetNames;

                }

            }

        }

        if (waitSeconds > 0) {
            // E.g. 0.0004 s truncates to 0 ms; then it shows or hides at once, as a zero wait does.
            final int milliSeconds = (int) (waitSeconds * 1000);

            // With no slideView and a positive wait, the choice is not applied at all; the
            // zero-wait path leaves that check to handleShowOrHide.
            if (slideView == null)
                return;

            if (milliSeconds <= 0) {
                handleShowOrHide();
                return;
            }

            runnable = new Runnable() {

                @Override
                public void run() {
                    // handleShowOrHide posts the show or hide again, so resumeThread runs before
                    // the views actually change.
                    handleShowOrHide();

                    resumeThread();
                }
            };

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
        if (!TextUtils.isEmpty(showOrHide) && slideView != null) {

            slideView.post(new Runnable() {

                @Override
                public void run() {
                    if (TargetIds == null || TargetIds.isEmpty()
                            || TargetNames == null || TargetNames.isEmpty())
                        return;

                    for (int i = 0; i < TargetIds.size(); i++) {

                        // Views are looked up inside the posted runnable, so targets are resolved
                        // on the view's thread at the time it runs.
                        View tempView = getTargetView(TargetIds.get(i), TargetNames.get(i));

                        // The two checks compare against fixed strings; a choice matching neither
                        // changes no view.
                        if (showOrHide.equalsIgnoreCase("显示多个")) {
                            slideView.showTargetView(tempView);
                        }
                        if (showOrHide.equalsIgnoreCase("隐藏多个")) {
                            slideView.hideTargetView(tempView);
                        }
                    }
                }

            });

        }
    }

}
