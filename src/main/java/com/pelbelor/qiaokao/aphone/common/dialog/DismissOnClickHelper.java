/*
 * Lets a tap anywhere on the given container close the given bottom sheet dialog.
 */
package com.pelbelor.qiaokao.aphone.common.dialog;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.FrameLayout;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.pelbelor.qiaokao.aphone.live.dialog.BaseBottomSheetDialog;

public class DismissOnClickHelper {
    @SuppressLint("ClickableViewAccessibility")
    public static void bindDismissOnClick(FrameLayout container, BaseBottomSheetDialog dialog) {
        container.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                // dismissAllowingStateLoss also works after the host's state has been saved, where
                // dismiss() would throw. The click is then reported to Sensors Analytics.
                dialog.dismissAllowingStateLoss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }
}
