package zhl.common.request;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * The user agent the app's web pages see: package, version and device.
 */
public class UserAgentUtil {

    public static String getUserAgent(Context context) {
        String version = "";
        try {
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // keep it empty
        }
        return context.getPackageName() + "/" + version + " (Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + ")";
    }
}
