package com.gallelio.util;

import android.content.Context;
import android.text.TextUtils;

import com.gallelio.Config;
import com.google.gson.Gson;

/**
 * Keeps the reader's Config between books. The application context it is handed is remembered,
 * so the reader can save its config and open books later.
 */
public class AppUtil {
    private static final String KEY_CONFIG = "config";
    static Context appContext;

    /** The config saved last, or null when none was saved. */
    public static Config getSavedConfig(Context context) {
        appContext = context.getApplicationContext();
        String json = SharedPreferenceUtil.getSharedPreferencesString(appContext, KEY_CONFIG, null);
        return TextUtils.isEmpty(json) ? null : new Gson().fromJson(json, Config.class);
    }

    public static void saveConfig(Context context, Config config) {
        SharedPreferenceUtil.putSharedPreferencesString(context, KEY_CONFIG, new Gson().toJson(config));
    }

    public static Context getContext() {
        return appContext;
    }
}
