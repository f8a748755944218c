/*
 * A data-binding adapter that loads an image URL into an ImageView through the app's Glide
 * wrapper, resized to a width and height given in dp.
 */
package com.pelbelor.qiaokao.aphone.common.util;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.databinding.BindingAdapter;

import com.pelbelor.qiaokao.aphone.App;
import com.pelbelor.qiaokao.aphone.common.glide.GlideImageLoader;

import zhl.common.utils.DensityUtil;

public class ImageBindings {

    /**
     * Because requireAll defaults to true, this adapter only applies when a layout sets all four
     * attributes on the same view.
     */
    @BindingAdapter({"bindImg", "bindImgW", "bindImgH", "bindImgError"})
    public static void bindImage(ImageView imageView, String url, int w, int h, Drawable error) {
        // The error drawable is used both while loading and when loading fails; w and h are
        // converted from dp to pixels with the application context before being passed to
        // override.
        GlideImageLoader.with(imageView).load(url).placeholder(error).error(error).override(DensityUtil.dip2px(App.getContext(), w), DensityUtil.dip2px(App.getContext(), h)).into(imageView);
    }
}
