package com.pelbelor.qiaokao.aphone.common.util;

import android.net.Uri;
import android.text.TextUtils;

import com.pelbelor.qiaokao.aphone.R;

/**
 * A user's avatar address; a user without one shows the default head.
 */
public final class AvatarUrlHelper {

    private AvatarUrlHelper() {
    }

    public static Uri resolve(String avatarUrl) {
        if (TextUtils.isEmpty(avatarUrl)) {
            return ImageUtils.getResourceUri(R.drawable.default_head);
        }
        return ImageUtils.getUri(avatarUrl);
    }

    public static Uri getAvatarUrl(String avatarUrl) {
        return resolve(avatarUrl);
    }
}
