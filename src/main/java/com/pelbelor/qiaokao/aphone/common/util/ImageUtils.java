package com.pelbelor.qiaokao.aphone.common.util;

import android.net.Uri;
import android.text.TextUtils;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import zhl.common.utils.ServerHost;

/**
 * Image addresses and Fresco loading: a path without a scheme is served by the app's host, a
 * drawable is addressed as res:///id.
 */
public final class ImageUtils {

    private ImageUtils() {
    }

    /** The full address of a server image; absolute addresses stay as they are. */
    public static String getImageUri(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        url = url.trim();
        if (url.contains("://")) {
            return url;
        }
        String base = ServerHost.getBaseUrl();
        return url.startsWith("/") ? base + url.substring(1) : base + url;
    }

    public static String buildImageUrl(String url) {
        return getImageUri(url);
    }

    public static Uri getUri(String url) {
        return Uri.parse(getImageUri(url));
    }

    public static Uri toUri(String url) {
        return getUri(url);
    }

    public static Uri getResourceUri(int drawableId) {
        return Uri.parse("res:///" + drawableId);
    }

    public static Uri resourceToUri(int drawableId) {
        return getResourceUri(drawableId);
    }

    public static void displayImage(SimpleDraweeView view, Uri uri) {
        view.setImageURI(uri);
    }

    public static void loadImage(SimpleDraweeView view, String url) {
        view.setImageURI(getUri(url));
    }

    /** Decodes the image at the view's size; autoPlay starts an animated image at once. */
    public static void loadImage(SimpleDraweeView view, String url, int width, int height, boolean autoPlay) {
        ImageRequestBuilder builder = ImageRequestBuilder.newBuilderWithSource(getUri(url));
        if (width > 0 && height > 0) {
            builder.setResizeOptions(new ResizeOptions(width, height));
        }
        ImageRequest request = builder.build();
        view.setController(Fresco.newDraweeControllerBuilder()
                .setImageRequest(request)
                .setOldController(view.getController())
                .setAutoPlayAnimations(autoPlay)
                .build());
    }
}
