package zhl.common.utils;

import android.content.Context;

/** dp to px, as {@link DensityUtil}. */
public class DisplayUtil {

    public static int dip2px(Context context, float dp) {
        return DensityUtil.dip2px(context, dp);
    }
}
