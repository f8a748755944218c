// Stand-in for the UnionPay payment plugin (payment service, not rebuilt): every payment comes back
// "cancel" (unpaid) through the activity's onActivityResult, as the plugin reports it; only a test's own
// call to setNextResult may give another answer.
package com.unionpay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Method;

public class UPPayAssistEx {
    /** The request code the plugin answers with. */
    public static final int REQUEST_CODE = 10;

    private static String nextResult;
    private static String nextResultData;

    private UPPayAssistEx() {
    }

    /** For tests only: the answer of the next startPay ("success", "fail" or "cancel") and its result_data. */
    public static void setNextResult(String payResult, String resultData) {
        nextResult = payResult;
        nextResultData = resultData;
    }

    /** Returns 0 (started); the answer reaches the activity's onActivityResult. */
    public static int startPay(Context context, String spId, String sysProvider, String orderInfo, String mode) {
        final Intent data = new Intent();
        data.putExtra("pay_result", nextResult != null ? nextResult : "cancel");
        if (nextResultData != null) {
            data.putExtra("result_data", nextResultData);
        }
        nextResult = null;
        nextResultData = null;
        if (context instanceof Activity) {
            final Activity activity = (Activity) context;
            new Handler(Looper.getMainLooper()).post(() -> {
                try {
                    Method method = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
                    method.setAccessible(true);
                    method.invoke(activity, REQUEST_CODE, Activity.RESULT_OK, data);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            });
        }
        return 0;
    }

    /** The plugin can't be installed here. */
    public static void installUPPayPlugin(Context context) {
    }
}
