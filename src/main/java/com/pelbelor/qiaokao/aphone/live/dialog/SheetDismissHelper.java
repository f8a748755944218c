/*
 * Makes a tap on the given container close the bottom sheet, through dismissAllowingStateLoss so
 * the tap still works after the host's state has been saved, and reports the click to the
 * analytics helper.
 */
package com.pelbelor.qiaokao.aphone.live.dialog;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.FrameLayout;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class SheetDismissHelper {
    @SuppressLint("ClickableViewAccessibility")
    public static void setDismissOnClick(FrameLayout parent, BaseBottomSheetDialog dialog) {
        parent.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                dialog.dismissAllowingStateLoss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }
}
