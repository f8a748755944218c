/*
 * Process-wide cache of typefaces keyed by asset path, guarded by the class lock.
 */
package com.pelbelor.qiaokao.aphone.common.ui;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

/**
 * Typefaces from the app's assets, each loaded once.
 */
public class EyeShieldManager {

    private static final Map<String, Typeface> typefaces = new HashMap<>();

    /**
     * The first call for a path loads the typeface. If loading throws, Typeface.DEFAULT is cached
     * in its place, so a bad path is not retried. Later calls return the cached value.
     */
    public static synchronized Typeface getTypeface(String assetPath, Context context) {
        Typeface typeface = typefaces.get(assetPath);
        if (typeface == null) {
            try {
                typeface = Typeface.createFromAsset(context.getAssets(), assetPath);
            } catch (RuntimeException e) {
                typeface = Typeface.DEFAULT;
            }
            typefaces.put(assetPath, typeface);
        }
        return typeface;
    }
}
