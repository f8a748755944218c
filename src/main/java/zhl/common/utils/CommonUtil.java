/*
 * Forwards blank checks and px-to-dp conversion to DensityUtil, which holds the logic.
 */
package zhl.common.utils;

import android.content.Context;

/** Shortcuts to {@link DensityUtil}. */
public class CommonUtil {

    public static boolean isEmpty(Object value) {
        return DensityUtil.isEmpty(value);
    }

    public static int px2dip(Context context, float px) {
        return DensityUtil.px2dp(context, px);
    }
}
