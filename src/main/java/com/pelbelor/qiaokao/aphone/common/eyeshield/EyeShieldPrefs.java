/*
 * Static helpers over one private preferences file shared by all the eye-shield code. Every put
 * opens its own editor and commits at once, so each write is a separate synchronous disk write on
 * the calling thread, and several puts are not applied together.
 */
package com.pelbelor.qiaokao.aphone.common.eyeshield;

import android.content.Context;
import android.content.SharedPreferences;

public class EyeShieldPrefs {

    public static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences("KEY_EYESHIELD_SHAREDPREFERENCES", Context.MODE_PRIVATE);
    }

    public static SharedPreferences.Editor getEditor(Context context) {
        return getPrefs(context).edit();
    }

    public static String getString(Context context, String key) {
        // A missing key returns an empty string rather than null; use getStringWithDefault to
        // choose a different fallback.
        return getPrefs(context).getString(key, "");
    }

    public static String getStringWithDefault(Context context, String key, String defaultValue) {
        return getPrefs(context).getString(key, defaultValue);
    }

    public static void putString(Context context, String key, String value) {
        SharedPreferences.Editor editor = getEditor(context);
        editor.putString(key, value);
        // commit blocks until the write finishes, and its boolean result is ignored.
        editor.commit();
    }

    public static void putBoolean(Context context, String key, boolean value) {
        SharedPreferences.Editor editor = getEditor(context);
        editor.putBoolean(key, value);
        editor.commit();
    }

    public static void putFloat(Context context, String key, float value) {
        SharedPreferences.Editor editor = getEditor(context);
        editor.putFloat(key, value);
        editor.commit();
    }

    public static void putInt(Context context, String key, int value) {
        SharedPreferences.Editor editor = getEditor(context);
        editor.putInt(key, value);
        editor.commit();
    }

    public static void putLong(Context context, String key, long value) {
        SharedPreferences.Editor editor = getEditor(context);
        editor.putLong(key, value);
        editor.commit();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        // As with SharedPreferences generally, the typed getters throw ClassCastException if the
        // key was stored with a different type.
        return getPrefs(context).getBoolean(key, defValue);
    }

    public static float getFloat(Context context, String key, float defValue) {
        return getPrefs(context).getFloat(key, defValue);
    }

    public static int getInt(Context context, String key, int defValue) {
        return getPrefs(context).getInt(key, defValue);
    }

    public static long getLong(Context context, String key, long defValue) {
        return getPrefs(context).getLong(key, defValue);
    }

}
