/*
 * Posts quitPPT to the slide view, so quitting runs after execute returns. With no slide view set,
 * it does nothing.
 */
package com.pelbelor.courseware.helper;

/**
 * Function : 退出PPT的Helper
 */

public class ActionBlockTypeExitHelper extends BaseBlockHelper {
    @Override
    public void execute() {
        super.execute();
        if (slideView != null) {
            slideView.post(new Runnable() {
                @Override
                public void run() {
                    slideView.quitPPT();
                }
            });
        }
    }
}
