/*
 * Context helpers: finding the Activity behind a context, and converting dp to pixels.
 */
package com.pelbelor.tsdvideo.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

public class ActivityUtils {

    /**
     * The activity behind a view's context, unwrapping ContextWrappers; null when there is none.
     */
    public static Activity getActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            // Steps one wrapper inward per pass. A context that is not a ContextWrapper ends the
            // loop and yields null.
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public static int dp2px(Context context, float dp) {
        // Adds 0.5 so the cast rounds. For example, 50dp at density 2.75 is 137.5, which gives
        // 138.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5F);
    }
}
