/*
 * Adds business_id, edition_id and user_id query parameters to share links, either in place on
 * share entities or on a returned string. All three methods follow the same rule. A link without
 * '?' gets all three appended as a new query. A link with '?' gets each one only if its name does
 * not already appear anywhere in the link. The user id is read from App.getUserInfo() on every
 * call, so that call must not return null.
 */
package com.pelbelor.qiaokao.aphone.live.util;

import com.pelbelor.qiaokao.aphone.App;

import java.util.List;

import zhl.common.share.SocializeShareEntity;

/**
 * Description: 分享链接赋值
 */
public class ShareUrlUtils {
    /**
     * 此处操作只针对链接，把链接进行加工
     */
    public static void appendShareParamsToAll(List<SocializeShareEntity> entities) {
        // The names are matched as plain substrings, so a link that already contains
        // my_business_id counts as having business_id and gets none added.
        String business_id = "business_id";
        String edition_id = "edition_id";
        // Joining with an empty string turns the id into text.
        String user_id = App.getUserInfo().user_id + "";
        for (int i = 0; i < entities.size(); i++) {
            // For user 5, a/b?x=1 becomes a/b?x=1&business_id=100007&edition_id=0&user_id=5.
            if (entities.get(i).share_url.contains("?")) {
                if (!entities.get(i).share_url.contains(business_id)) {
                    entities.get(i).share_url += "&" + business_id + "=100007";
                }
                if (!entities.get(i).share_url.contains(edition_id)) {
                    entities.get(i).share_url += "&" + edition_id + "=0";
                }
                if (!entities.get(i).share_url.contains("user_id")) {
                    entities.get(i).share_url += "&user_id=" + user_id;
                }

            } else {
                // Without '?' there is no query yet, so all three are added without checking; for
                // user 5, a/b becomes a/b?business_id=100007&edition_id=0&user_id=5.
                entities.get(i).share_url += "?business_id=100007&edition_id=0&user_id=" + user_id;
            }
        }
    }

    /**
     * 给链接补上业务id、版本id和用户id
     */
    public static String appendShareParamsToUrl(String url) {
        String business_id = "business_id";
        String edition_id = "edition_id";
        String user_id = App.getUserInfo().user_id + "";
        // Java strings are immutable, so only the returned value carries the additions; the
        // caller's string is not changed.
        if (url.contains("?")) {
            if (!url.contains(business_id)) {
                url += "&" + business_id + "=100007";
            }
            if (!url.contains(edition_id)) {
                url += "&" + edition_id + "=0";
            }
            if (!url.contains("user_id")) {
                url += "&user_id=" + user_id;
            }

        } else {
            url += "?business_id=100007&edition_id=0&user_id=" + user_id;
        }
        return url;

    }

    /**
     * 给单个分享实体的链接补上参数
     */
    public static void appendShareParams(SocializeShareEntity entities) {
        String business_id = "business_id";
        String edition_id = "edition_id";
        String user_id = App.getUserInfo().user_id + "";
        // share_url is changed in place on the given entity; a null entity or a null share_url
        // throws NullPointerException here.
        if (entities.share_url.contains("?")) {
            if (!entities.share_url.contains(business_id)) {
                entities.share_url += "&" + business_id + "=100007";
            }
            if (!entities.share_url.contains(edition_id)) {
                entities.share_url += "&" + edition_id + "=0";
            }
            if (!entities.share_url.contains("user_id")) {
                entities.share_url += "&user_id=" + user_id;
            }

        } else {
            entities.share_url += "?business_id=100007&edition_id=0&user_id=" + user_id;
        }
    }
}
