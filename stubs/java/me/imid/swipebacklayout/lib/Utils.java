// Stand-in for SwipeBackLayout's Utils (library not served by Maven Central).
package me.imid.swipebacklayout.lib;

import android.app.Activity;
import android.os.Build;

public final class Utils {
    private Utils() {
    }

    /** Lets the screen below show through while this one leaves (framework call from API 30 on). */
    public static void convertActivityToTranslucent(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            activity.setTranslucent(true);
        }
    }
}
