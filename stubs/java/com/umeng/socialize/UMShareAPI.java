// Stand-in for UMeng Share (share/sign-in service, not rebuilt): entry point; tells whether a platform's app is installed, sign-in reports an error (service not part of this build)
// later on the main thread, as the service answers; only a test's own call to setNextResult gives the account the next sign-in hands back, or a cancelled sign-in.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

public class UMShareAPI {
    private static UMShareAPI instance;
    private final Context context;
    private static Map<String, String> nextInfo;
    private static boolean nextCancelled;

    private UMShareAPI(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI(context);
        }
        return instance;
    }

    /** For tests only: the next sign-in hands back this account (keys openid, uid, name, iconurl ...), or, when null, is cancelled. */
    public static void setNextResult(Map<String, String> info) {
        nextInfo = info;
        nextCancelled = info == null;
    }

    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        try {
            (activity != null ? activity : context).getPackageManager().getPackageInfo(platform.getPackageName(), 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        if (listener == null) {
            return;
        }
        Map<String, String> info = nextInfo;
        boolean cancelled = nextCancelled;
        nextInfo = null;
        nextCancelled = false;
        listener.onStart(platform);
        // The service answers once the user is back from its app: here, when the main thread has
        // done the work queued so far (the caller's progress dialog included).
        Looper.getMainLooper().getQueue().addIdleHandler(() -> {
            if (info != null) {
                listener.onComplete(platform, 0, info);
            } else if (cancelled) {
                listener.onCancel(platform, 0);
            } else {
                listener.onError(platform, 0, new UnsupportedOperationException("sign-in service not available"));
            }
            return false;
        });
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void release() {
    }
}
