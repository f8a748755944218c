/*
 * Posts getStar to the slide view, so lighting the star runs after execute returns. With no slide
 * view set, it does nothing.
 */
package com.pelbelor.courseware.helper;

/**
 * Function : PPT 点亮星星的Helper
 */

public class ActionBlockTypeLightUpStarHelper extends BaseBlockHelper {


    @Override
    public void execute() {
        super.execute();

        if (slideView != null) {
            slideView.post(new Runnable() {
                @Override
                public void run() {
                    slideView.getStar();
                }
            });
        }
    }
}
