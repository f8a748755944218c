/*
 * Returns the version name kept by DensityUtil, empty when the package info is unavailable.
 */
package zhl.common.utils;

import android.content.Context;

/** The app's version name. */
public class AppUtils {

    public static String getVersion(Context context) {
        return DensityUtil.getVersionName(context);
    }
}
