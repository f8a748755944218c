// Stand-in for UMeng Share (share/sign-in service, not rebuilt): a share request; the share service is not part of this build, so share() reports an error to the callback;
// only a test's own call to setNextResult makes the next share succeed, or be cancelled.
package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.BaseMediaObject;

public class ShareAction {
    private final Activity activity;
    private SHARE_MEDIA platform;
    private BaseMediaObject media;
    private UMShareListener callback;
    private static Boolean nextShared;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    /** For tests only: the next share succeeds, or, when false, is cancelled. */
    public static void setNextResult(boolean shared) {
        nextShared = shared;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withMedia(BaseMediaObject media) {
        this.media = media;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    public void share() {
        if (callback == null) {
            return;
        }
        Boolean shared = nextShared;
        nextShared = null;
        callback.onStart(platform);
        if (shared == null) {
            callback.onError(platform, new UnsupportedOperationException("share service not available"));
        } else if (shared) {
            callback.onResult(platform);
        } else {
            callback.onCancel(platform);
        }
    }
}
