package com.pelbelor.live.ui.util;

import android.content.Context;

import zhl.common.utils.DensityUtil;

/**
 * Sizes in dp turned into pixels of the screen, and the screen's height in pixels (as DensityUtil
 * works them out).
 */
public class DensityUtils {

    public static int dp2px(Context context, float dp) {
        return DensityUtil.dp2px(context, dp);
    }

    public static int getScreenHeight(Context context) {
        return DensityUtil.getScreenHeight(context);
    }
}
