/*
 * Sends a text notice through the slide view. execute takes the Value of the first component whose
 * Type contains "nput" and, when that value is non-empty, posts sendNotice with it.
 */
package com.pelbelor.courseware.helper;

import android.text.TextUtils;

import com.pelbelor.courseware.entity.Presentation;

/**
 * Function : PPT发送消息给app
 */

public class ActionBlockTypeSendNoticeHelper extends BaseBlockHelper {

    private String noticeValue;

    @Override
    public void execute() {
        super.execute();

        if (componentsBeans != null && !componentsBeans.isEmpty()) {
            for (Presentation.Slide.BlocksGroup.BlockBean.ComponentsBean bean : componentsBeans) {
                // Any Type containing this substring matches, and only the first match is used.
                if (!TextUtils.isEmpty(bean.Type) && bean.Type.contains("nput")) {
                    noticeValue = bean.Value;
                    break;
                }
            }
        }

        if (!TextUtils.isEmpty(noticeValue) && slideView != null) {
            slideView.post(new Runnable() {
                @Override
                public void run() {
                    slideView.sendNotice(noticeValue);
                }
            });
        }
    }
}
