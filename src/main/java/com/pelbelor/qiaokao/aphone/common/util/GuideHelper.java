/*
 * Every public entry calls show with a preference key and a tip string. show skips keys already
 * marked. Otherwise it marks the key first, then lays a full-size dimmed FrameLayout with a
 * centred white tip over the root, and a tap on the layer removes it.
 */
package com.pelbelor.qiaokao.aphone.common.util;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pelbelor.qiaokao.aphone.R;

/**
 * First-time tips: a dimmed layer with a short tip over the screen, shown once per key (kept in
 * PrefsUtil) and closed by a tap.
 */
public final class GuideHelper {

    private GuideHelper() {
    }

    public static void showGuide(Activity activity, ViewGroup root, String key) {
        show(activity, root, key, R.string.guide_read_book, null);
    }

    /** The speaking question's tip; the tip layer covers the whole root, so the top offset is not needed. */
    public static void showGuide(Activity activity, ViewGroup root, String key, int paddingTopDp) {
        showGuide(activity, root, key);
    }

    public static void showTranslateGuide(Activity activity, ViewGroup root) {
        show(activity, root, "READ_BOOK_TRANSLATE_GUIDE", R.string.guide_read_book_translate, null);
    }

    public static void showReadAllGuide(Activity activity, ViewGroup root) {
        show(activity, root, "READ_BOOK_READ_ALL_GUIDE", R.string.guide_read_book_read_all, null);
    }

    /**
     * Only the width and height of tipParams are used.
     */
    public static void showCentered(Activity activity, ViewGroup root, ViewGroup.LayoutParams tipParams) {
        show(activity, root, "QUESTION_EXAM_GUIDE", R.string.guide_question_exam, tipParams);
    }

    private static void show(Activity activity, ViewGroup root, String key, int tipRes, ViewGroup.LayoutParams tipParams) {
        // A stored true means this guide was shown before, so nothing is added.
        if (PrefsUtil.getBoolean(activity, key, false)) {
            return;
        }
        // The flag is written before the layer appears, so the guide counts as shown even if the
        // user leaves without tapping.
        PrefsUtil.putBoolean(activity, key, true);
        FrameLayout layer = new FrameLayout(activity);
        // Black with alpha 0x99 (153 of 255), so the dim is about 60% opaque.
        layer.setBackgroundColor(0x99000000);
        TextView tip = new TextView(activity);
        tip.setText(tipRes);
        tip.setTextColor(Color.WHITE);
        // The size is in sp, the default unit of setTextSize.
        tip.setTextSize(18);
        tip.setGravity(Gravity.CENTER);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        // Gravity stays CENTER and any margins in tipParams are ignored.
        if (tipParams != null) {
            params.width = tipParams.width;
            params.height = tipParams.height;
        }
        layer.addView(tip, params);
        // The layer takes the clicks, so taps do not reach the views under it until the layer is
        // removed.
        layer.setOnClickListener(v -> root.removeView(layer));
        // Appended as the root's last child and matching its size.
        root.addView(layer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
