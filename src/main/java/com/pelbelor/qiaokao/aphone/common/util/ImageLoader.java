/*
 * Static shortcuts that start a request through GlideImageLoader, load a URL into an ImageView,
 * and set what the view shows while loading and after a failure. The methods group by the drawable
 * they use for both placeholder and error: a header holder, a list-item holder, a video/audio
 * holder, plain white, or the color #f5f7fa. Overloads within a group differ only in the object
 * passed to start the request: the view, a Context, a Fragment or an activity. Most of them also
 * call dontAnimate. One method also resizes the view's height to match the loaded image's aspect
 * ratio.
 */
package com.pelbelor.qiaokao.aphone.common.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.common.glide.GlideImageLoader;

/**
 * Glide ImageLoader 封装类
 */
public class ImageLoader {

    /**
     * The header holder drawable is used as both placeholder and error image, so a missing or
     * failing URL leaves the holder visible.
     */
    public static void loadHeaderImage(ImageView imageView, String url) {
        GlideImageLoader.with(imageView).load(url)
                .placeholder(R.drawable.plat_header_holder).dontAnimate().error(R.drawable.plat_header_holder).into(imageView);
    }

    public static void loadHeaderImage(Context context, ImageView imageView, String url) {
        GlideImageLoader.withContext(context).load(url)
                .placeholder(R.drawable.plat_header_holder).dontAnimate().error(R.drawable.plat_header_holder).into(imageView);
    }

    public static void loadHeaderImage(Fragment fragment, ImageView imageView, String url) {
        GlideImageLoader.with(fragment).load(url)
                .placeholder(R.drawable.plat_header_holder).dontAnimate().error(R.drawable.plat_header_holder).into(imageView);
    }

    public static void loadHeaderImage(Activity fragment, ImageView imageView, String url) {
        GlideImageLoader.with(fragment).load(url)
                .placeholder(R.drawable.plat_header_holder).dontAnimate().error(R.drawable.plat_header_holder).into(imageView);
    }

    /**
     * List-item variant: the same chain as the header loaders, but with the list-item holder
     * drawable.
     */
    public static void loadListImage(FragmentActivity activity, ImageView imageView, String url) {
        GlideImageLoader.with(activity).load(url)
                .placeholder(R.drawable.assistant_list_item_img_holder).dontAnimate().error(R.drawable.assistant_list_item_img_holder).into(imageView);
    }

    public static void loadListImage(Fragment fragment, ImageView imageView, String url) {
        GlideImageLoader.with(fragment).load(url)
                .placeholder(R.drawable.assistant_list_item_img_holder).dontAnimate().error(R.drawable.assistant_list_item_img_holder).into(imageView);
    }

    public static void loadListImage(ImageView imageView, String url) {
        GlideImageLoader.with(imageView).load(url)
                .placeholder(R.drawable.assistant_list_item_img_holder).dontAnimate().error(R.drawable.assistant_list_item_img_holder).into(imageView);
    }

    /**
     * Shows the video/audio holder drawable while loading and on failure.
     */
    public static void loadVideoAudioImage(ImageView imageView, String url) {
        GlideImageLoader.with(imageView).load(url)
                .placeholder(R.drawable.assinstant_video_audio).dontAnimate().error(R.drawable.assinstant_video_audio).into(imageView);
    }

    /**
     * Differs from the other loadListImage overloads only by leaving out dontAnimate, so any
     * transition or animation the request would otherwise apply stays enabled.
     */
    public static void loadListImageSimple(ImageView imageView, String url) {
        GlideImageLoader.with(imageView).load(url)
                .placeholder(R.drawable.assistant_list_item_img_holder)
                .error(R.drawable.assistant_list_item_img_holder).into(imageView);
    }

    /**
     * skipMemoryCache(true) stops the image being served from Glide's memory cache, so each call
     * loads it again. A new white ColorDrawable fills the view while loading and on failure.
     */
    public static void loadBlankHolderImage(ImageView imageView, String url) {
        GlideImageLoader.with(imageView).load(url).skipMemoryCache(true).placeholder(new ColorDrawable(Color.WHITE)).dontAnimate()
                .error(new ColorDrawable(Color.WHITE)).into(imageView);
    }

    /**
     * The same white placeholder and error drawable as loadBlankHolderImage, but the memory cache
     * is still used.
     */
    public static void loadBlankImage(ImageView imageView, String url) {
        GlideImageLoader.with(imageView).load(url).placeholder(new ColorDrawable(Color.WHITE)).dontAnimate()
                .error(new ColorDrawable(Color.WHITE)).into(imageView);
    }

    public static void loadBlankImage(Context context, ImageView imageView, String url) {
        GlideImageLoader.withContext(context).load(url).placeholder(new ColorDrawable(Color.WHITE)).dontAnimate()
                .error(new ColorDrawable(Color.WHITE)).into(imageView);
    }

    /**
     * Placeholder and error each get a new ColorDrawable of #f5f7fa. There is no dontAnimate here,
     * unlike loadGrayImageDontAnimate.
     */
    public static void loadGrayImage(Context context, ImageView imageView, String url) {
        GlideImageLoader.withContext(context).load(url).placeholder(new ColorDrawable( Color.parseColor("#f5f7fa")))
                .error(new ColorDrawable(Color.parseColor("#f5f7fa"))).into(imageView);
    }

    public static void loadGrayImageDontAnimate(Context context, ImageView imageView, String url) {
        GlideImageLoader.withContext(context).load(url).dontAnimate().placeholder(new ColorDrawable( Color.parseColor("#f5f7fa")))
                .error(new ColorDrawable(Color.parseColor("#f5f7fa"))).into(imageView);
    }

    public static void loadGrayImage(Fragment fragment, ImageView imageView, String url) {
        GlideImageLoader.with(fragment).load(url).placeholder(new ColorDrawable( Color.parseColor("#f5f7fa")))
                .error(new ColorDrawable(Color.parseColor("#f5f7fa"))).into(imageView);
    }

    public static void loadImageFitWidth(Context context, final ImageView imageView, String url) {
        // DiskCacheStrategy.RESOURCE keeps the decoded image in the disk cache rather than the
        // original downloaded data. The listener only adjusts layout and returns false in both
        // callbacks, so Glide still puts the drawable, or the error drawable, into the view
        // itself.
        GlideImageLoader.withContext(context).load(url).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.RESOURCE).listener(new com.bumptech.glide.request.RequestListener<Drawable>(){

            @Override
            public boolean onResourceReady(Drawable resource, Object model, com.bumptech.glide.request.target.Target<Drawable> target,
                    com.bumptech.glide.load.DataSource dataSource, boolean isFirstResource) {
                if (imageView == null)
                    return false;
                // scale the view height to keep the image's aspect ratio at the current width
                ViewGroup.LayoutParams lp = imageView.getLayoutParams();
                // The height is set to the view's width times the image's aspect ratio. For
                // example, a view 1080 px wide showing a 540x300 image gives a scale of 2.0 and a
                // height of 600. This uses the view's current width, so the view needs to be laid
                // out already for the result to be useful.
                float scale = (float) imageView.getWidth() / resource.getIntrinsicWidth();
                lp.height = Math.round(resource.getIntrinsicHeight() * scale);
                imageView.setLayoutParams(lp);
                return false;
            }

            @Override
            public boolean onLoadFailed(@Nullable com.bumptech.glide.load.engine.GlideException e, Object model,
                    com.bumptech.glide.request.target.Target<Drawable> target, boolean isFirstResource) {
                // A failure leaves the layout unchanged, and returning false lets Glide show the
                // error drawable.
                return false;
            }
        }).placeholder(new ColorDrawable( Color.parseColor("#f5f7fa"))).error(new ColorDrawable(Color.parseColor("#f5f7fa"))).into(imageView);
    }

}
