/*
 * Small helpers for the eye-shield code. One formats a time in milliseconds with a pattern in the
 * default locale. The others pass dp conversion and screen sizes straight on to DensityUtil.
 */
package com.pelbelor.qiaokao.aphone.common.eyeshield;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import zhl.common.utils.DensityUtil;

/**
 * Time text and screen sizes for the eye-shield window and dialogs.
 */
public class DateFormatUtil {

    public static String formatTime(long timeMillis, String pattern) {
        // A new SimpleDateFormat on each call means no formatter instance is shared between
        // threads; the default time zone applies.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(timeMillis));
    }

    public static int dp2px(Context context, int dp) {
        // Rounding and the density used are whatever DensityUtil.dip2px does; this method adds
        // nothing.
        return DensityUtil.dip2px(context, dp);
    }

    public static int getScreenWidth(Context context) {
        return DensityUtil.getScreenWidth(context);
    }

    public static int getScreenHeight(Context context) {
        return DensityUtil.getScreenHeight(context);
    }
}
