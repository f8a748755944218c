/*
 * Each method hands its argument straight to Glide.with and returns that request manager, so
 * requests follow whatever lifecycle Glide ties to the argument: the screen for a fragment,
 * activity or view, and what Glide derives from a plain context.
 */
package com.pelbelor.qiaokao.aphone.common.glide;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

/**
 * The app's entry to Glide: a request manager bound to the given context, screen or view.
 */
public final class GlideImageLoader {

    /**
     * Private, so the class is used only through its static methods.
     */
    private GlideImageLoader() {
    }

    public static RequestManager with(Context context) {
        return Glide.with(context);
    }

    /**
     * Does exactly what with(Context) does, under a second name.
     */
    public static RequestManager withContext(Context context) {
        return Glide.with(context);
    }

    public static RequestManager with(Activity activity) {
        return Glide.with(activity);
    }

    public static RequestManager with(FragmentActivity activity) {
        return Glide.with(activity);
    }

    public static RequestManager with(Fragment fragment) {
        return Glide.with(fragment);
    }

    public static RequestManager with(View view) {
        return Glide.with(view);
    }
}
