/*
 * Posts finishPPT to the slide view, so finishing runs after execute returns. With no slide view
 * set, it does nothing.
 */
package com.pelbelor.courseware.helper;

/**
 * Function : 结束PPT的Helper
 */

public class ActionBlockTypeEndHelper extends BaseBlockHelper {
    @Override
    public void execute() {
        super.execute();
        if (slideView != null) {
            slideView.post(new Runnable() {
                @Override
                public void run() {
                    slideView.finishPPT();
                }
            });
        }
    }
}
