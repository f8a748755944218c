/*
 * Adds query parameters to page URLs, each only if its key does not already appear anywhere in the
 * URL, and checks whether a URL's host is one of the app's. Null or empty URLs come back
 * unchanged.
 */
package com.pelbelor.qiaokao.aphone.common.util;

import android.text.TextUtils;

import com.pelbelor.qiaokao.aphone.App;

import zhl.common.utils.DensityUtil;
import zhl.common.utils.ServerHost;
import zhl.common.utils.UrlConfig;

public class UrlUtil {

    /**
     * For example, "a.html" with subject 3 becomes "a.html?subject_id=3&business_id=100007"; both
     * subject methods finish by adding the business id.
     */
    public static String appendSubjectId(String url, int subjectId) {
        if (TextUtils.isEmpty(url)) return url;
        if (url.contains("?")) {
            if (!url.contains("subject_id")) {
                url += "&subject_id=" + subjectId;
            }
        } else {
            url += "?subject_id=" + subjectId;
        }
        return appendBusinessId(url);
    }

    /**
     * source and user_id are added only together with subject_id, so a URL that already has
     * subject_id gets neither.
     */
    public static String appendSubjectSourceUser(String url, int subjectId, String sourceUser) {
        if (TextUtils.isEmpty(url)) return url;
        if (url.contains("?")) {
            if (!url.contains("subject_id")) {
                url += "&subject_id=" + subjectId+"&source="+sourceUser+"&user_id="+App.getUserId();
            }
        } else {
            url += "?subject_id=" + subjectId+"&source="+sourceUser+"&user_id="+App.getUserId();
        }
        return appendBusinessId(url);
    }

    public static String appendBusinessId(String url) {
        if (TextUtils.isEmpty(url)) return url;
        if (url.contains("?")) {
            if (!url.contains("business_id")) {
                url += "&business_id=" + "100007";
            }
        } else {
            url += "?business_id=" + "100007";
        }
        return url;
    }

    /**
     * Reads the grade from App.getUserInfo(), which has to be set when this runs.
     */
    public static String appendGradeId(String url) {
        if (TextUtils.isEmpty(url)) return url;
        if (url.contains("?")) {
            if (!url.contains("grade_id")) {
                url += "&grade_id=" + App.getUserInfo().grade;
            }
        } else {
            url += "?&grade_id=" + App.getUserInfo().grade;
        }
        return url;
    }

    /**
     * Whether url is one of the app's own pages: its host is the server's (zhl.server.url) or the web host's.
     */
    public static boolean isAppPage(String url) {
        // An empty URL has no host, so the result is false; hosts are compared without regard to
        // case.
        String host = TextUtils.isEmpty(url) ? null : DensityUtil.getDomain(url);
        return host != null && (host.equalsIgnoreCase(DensityUtil.getDomain(UrlConfig.getDefaultUrl()))
                || host.equalsIgnoreCase(DensityUtil.getDomain(ServerHost.getWebHost())));
    }
}
