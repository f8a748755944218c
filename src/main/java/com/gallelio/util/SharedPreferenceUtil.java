/*
 * Reads and writes strings in one private preferences file named by PREFS, the same file for every
 * caller.
 */
package com.gallelio.util;

import android.content.Context;

/**
 * Text values in the reader's own preferences file.
 */
public class SharedPreferenceUtil {
    private static final String PREFS = "gallelio";

    public static String getSharedPreferencesString(Context context, String key, String defaultValue) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(key, defaultValue);
    }

    public static void putSharedPreferencesString(Context context, String key, String value) {
        // apply saves in the background; a read right after already sees the new value.
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
