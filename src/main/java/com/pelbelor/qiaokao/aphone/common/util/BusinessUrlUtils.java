/*
 * Adds a business_id query parameter holding w_business_id to a URL, using "?" when it has no
 * query and "&" otherwise. Null or empty input comes back unchanged. For example, "a.html" becomes
 * "a.html?business_id=" followed by w_business_id.
 */
package com.pelbelor.qiaokao.aphone.common.util;

import android.text.TextUtils;

public class BusinessUrlUtils {
    private static String w_business_id = "100007";
    
    public static String appendBusinessId(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        if (url.contains("?")) {
            if (!url.contains("business_id")) {
                url = url + "&business_id=" + w_business_id;
            }
        } else {
            url = url + "?business_id=" + w_business_id;
        }

        return url;
    }
}
