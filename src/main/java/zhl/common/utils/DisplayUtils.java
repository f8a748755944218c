package zhl.common.utils;

import android.content.Context;

/** dp to px, as {@link DensityUtil}. */
public class DisplayUtils {

    public static int dpToPx(Context context, float dp) {
        return DensityUtil.dip2px(context, dp);
    }
}
