/*
 * Posts prePage to the slide view, so the move back one page runs after execute returns. With no
 * slide view set, it does nothing.
 */
package com.pelbelor.courseware.helper;

/**
 * Function : PPT 跳转到上一页的Helper
 */

public class ActionBlockTypeBeforePageHelper extends BaseBlockHelper {


    @Override
    public void execute() {
        super.execute();
        if (slideView != null) {
            slideView.post(new Runnable() {
                @Override
                public void run() {
                    slideView.prePage();
                }
            });
        }
    }
}
