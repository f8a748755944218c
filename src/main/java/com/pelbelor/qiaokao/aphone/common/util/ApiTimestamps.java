/*
 * Records, per signed-in user, when an API of a given type (optionally for one book id) was last
 * called, as whole epoch seconds in shared preferences, and answers whether the call is due again.
 * isExpired and markTime must be given the same type and book id to share a key, and clearKey
 * forgets a type-level record so the next check reports expired.
 */
package com.pelbelor.qiaokao.aphone.common.util;

import android.text.TextUtils;

import com.pelbelor.qiaokao.aphone.App;

public class ApiTimestamps {

    // SharedPreference key: User ID + Action code => last time
    private static final String KEY_API_TIMESTAMP_ = "KEY_API_TIMESTAMP_";
    // API刷新时间 默认1h
    private static final int API_RELOAD_TIME = 60*60;
    /**
     * 获取存储键
     */
    private static String getUserIdKey(int type) {
        // Including the user id keeps accounts apart, e.g. user 42 and type 3 give
        // KEY_API_TIMESTAMP_42_3.
        return KEY_API_TIMESTAMP_ + App.getUserId() + "_" + type;
    }

    /**
     * 获取存储键
     */
    private static String getUserIdKey(int type, long bookId) {
        // The book-scoped key, e.g. KEY_API_TIMESTAMP_42_3_7, differs from the type-only key, so
        // clearKey(type) leaves it in place.
        return KEY_API_TIMESTAMP_ + App.getUserId() + "_" + type + "_" + bookId;
    }
    /**
     * 检查API请求时间是否过长，默认1小时
     */
    public static boolean isExpired(int type) {
        return isExpired(getUserIdKey(type), API_RELOAD_TIME);
    }
    /**
     * 检查API请求时间是否过长，默认1小时
     */
    public static boolean isExpired(int type, long bookId) {
        return isExpired(getUserIdKey(type, bookId), API_RELOAD_TIME);
    }

    /**
     * 检查API请求时间是否过长
     * @param expiration 过期时间（秒）
     */
    public static boolean isExpired(int type, long bookId, int expiration) {
        return isExpired(getUserIdKey(type, bookId), expiration);
    }
    /**
     * 标记当前API请求时间
     */
    public static void markTime(int type) {
        writeNow(getUserIdKey(type));
    }
    /**
     * 标记当前API请求时间
     */
    public static void markTime(int type, long bookId) {
        writeNow(getUserIdKey(type, bookId));
    }
    /**
     * 检查API请求返回是否过期
     */
    private static boolean isExpired(String key, int expiration) {
        int lastTime = readTime(key);
        int nowInt = (int)(System.currentTimeMillis() / 1000);
        // A missing record reads as 0, so the gap is huge and the call counts as expired. The gap
        // is absolute, so a stored time more than expiration seconds in the future also expires.
        // An exactly equal gap is still fresh, e.g. marked at 1000 with 3600 s, it expires from
        // 4601.
        if (Math.abs(lastTime - nowInt) > expiration) {
            return true;
        }
        return false;
    }
    /**
     * 读取SP中保存的时间
     */
    private static int readTime(String key) {
        String x = PrefsUtil.getString(App.getOauthApplicationContext(), key);
        // An absent or empty value means the call was never marked.
        if (TextUtils.isEmpty(x)) {
            return 0;
        }
        return Integer.parseInt(x);
    }

    /**
     * 写入时间到SP中
     */
    private static void writeNow(String key) {
        int now = (int)(System.currentTimeMillis() / 1000);
        // Stored as a decimal string, which readTime turns back into an int with Integer.parseInt.
        PrefsUtil.putString(App.getOauthApplicationContext(), key, "" + now);
    }

    /**
     * 删除对应key
     */
    private static void removeKey(String key) {
        PrefsUtil.remove(App.getOauthApplicationContext(), key);
    }


    /**
     * 清除某个API接口的记录时间
     */
    public static void clearKey(int type) {
        removeKey(getUserIdKey(type));
    }


}
