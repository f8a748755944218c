/*
 * Shows a popup bubble at an offset over an X5 WebView; tapping the bubble closes it and takes the
 * WebView out of text selection mode.
 */
package com.pelbelor.qiaokao.aphone.common.util;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tencent.smtt.sdk.WebView;
import com.pelbelor.qiaokao.aphone.R;

import zhl.common.utils.Logger;

public class SearchBubblePopup {

    /**
     * Builds a new popup on every call. Because of Gravity.CENTER, pX and pY are offsets from the
     * centre of the window, not absolute coordinates.
     */
    public static void showBubble(final WebView webView, int pX, int pY) {
        final PopupWindow popupWindow = new PopupWindow(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // The layout is inflated with the application context rather than the WebView's own
        // context.
        View view = View.inflate(webView.getContext().getApplicationContext(), R.layout.pop_search_bubble, null);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                Logger.info("显示单词信息");
                popupWindow.dismiss();
                // Leaving selection mode clears the text selection that the bubble was shown for.
                webView.getX5WebViewExtension().leaveSelectionMode();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        popupWindow.setContentView(view);
        if (popupWindow.isShowing())
            popupWindow.dismiss();
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.AT_MOST));
        webView.getMeasuredWidth();
        webView.getMeasuredHeight();
        popupWindow.showAtLocation(webView, Gravity.CENTER, pX, pY);
    }
}
