package com.pelbelor.qiaokao.aphone.common.util;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * First-use hints: a dimmed layer over the screen with the hint, shown once per hint (the key is
 * remembered in the preferences); a tap closes it.
 */
public final class GuideHelper {

    private GuideHelper() {
    }

    /** Shows the hint unless this key was shown before; true when it is shown. */
    public static boolean showGuide(Activity activity, ViewGroup container, String key, int paddingTopDp) {
        if (activity == null || container == null || PrefsUtil.getBoolean(activity, key, false)) {
            return false;
        }
        PrefsUtil.putBoolean(activity, key, true);
        TextView layer = new TextView(activity);
        layer.setBackgroundColor(Color.argb(0x99, 0, 0, 0));
        layer.setTextColor(Color.WHITE);
        layer.setGravity(Gravity.CENTER_HORIZONTAL);
        layer.setPadding(0, Math.round(paddingTopDp * activity.getResources().getDisplayMetrics().density), 0, 0);
        layer.setText("按住按钮说话，松开结束（点击任意处关闭）");
        layer.setOnClickListener(v -> container.removeView(layer));
        container.addView(layer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return true;
    }

    public static boolean showGuide(Activity activity, ViewGroup container, String key) {
        return showGuide(activity, container, key, 120);
    }

    public static boolean showReadAllGuide(Activity activity, ViewGroup container) {
        return showGuide(activity, container, "READ_ALL_GUIDE");
    }

    public static boolean showTranslateGuide(Activity activity, ViewGroup container) {
        return showGuide(activity, container, "TRANSLATE_GUIDE");
    }

    /** The paper's hint, placed by the given parameters. */
    public static boolean showCentered(Activity activity, ViewGroup container, RelativeLayout.LayoutParams params) {
        int top = params == null ? 120 : Math.round(params.topMargin / activity.getResources().getDisplayMetrics().density);
        return showGuide(activity, container, "QUESTION_PAPER_GUIDE", top);
    }
}
