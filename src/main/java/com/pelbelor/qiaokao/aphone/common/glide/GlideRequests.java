/*
 * A Glide RequestManager that hands out the app's GlideRequest builders instead of plain
 * RequestBuilder ones. Builder-producing methods of the parent are overridden to forward to a
 * typed method here: as goes to ofType, load(Object) to loadAny, download to downloadOnly and
 * downloadOnly() to asDownloadOnly. Those typed methods call the parent's version through super
 * and cast the result. Default options are kept as AppRequestOptions, because setRequestOptions
 * converts any other RequestOptions before storing it.
 */
package com.pelbelor.qiaokao.aphone.common.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.net.URL;

/**
 * <Pre>
 * 请求管理器，加载时返回本应用的GlideRequest。
 * </Pre>
 */
public class GlideRequests extends RequestManager {

    // 不是AppRequestOptions的配置先转换为AppRequestOptions再设置
    @Override
    protected void setRequestOptions(@NonNull RequestOptions requestOptions) {
        // Options that are already AppRequestOptions pass through unchanged. Any other kind is
        // copied onto a new AppRequestOptions through apply, so the parent always receives the
        // app's type.
        if (requestOptions instanceof AppRequestOptions) {
            super.setRequestOptions(requestOptions);
        } else {
            super.setRequestOptions(new AppRequestOptions().apply(requestOptions));
        }

    }

    public GlideRequests(@NonNull Glide glide, @NonNull Lifecycle lifecycle,
                         @NonNull RequestManagerTreeNode treeNode, @NonNull Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @NonNull
    @CheckResult
    public <ResourceType> GlideRequest<ResourceType> ofType(@NonNull Class<ResourceType> resourceClass) {
        // Builds the app's GlideRequest straight from the parent's fields. The as(Class) override
        // below routes here too.
        return new GlideRequest<>(this.glide, this, resourceClass, this.context);
    }

    @NonNull
    @CheckResult
    public GlideRequest<Bitmap> asBitmap() {
        // The cast holds only while super.asBitmap() returns a GlideRequest, and otherwise fails with
        // ClassCastException here. Calling super matters because this overrides the parent's
        // asBitmap(), so a plain asBitmap() would recurse without end.
        return (GlideRequest<Bitmap>) super.asBitmap();
    }

    @NonNull
    @CheckResult
    public GlideRequest<GifDrawable> asGif() {
        // Same pattern as asBitmap: a super call, then a cast to the app's builder type.
        return (GlideRequest<GifDrawable>) super.asGif();
    }

    @NonNull
    @CheckResult
    public GlideRequest<Drawable> asDrawable() {
        return (GlideRequest<Drawable>) super.asDrawable();
    }

    @NonNull
    @CheckResult
    public GlideRequest<Drawable> load(@Nullable Bitmap bitmap) {
        // Every load overload goes to super.load. These override the parent's load, so
        // dropping super here would recurse forever.
        return (GlideRequest<Drawable>) super.load(bitmap);
    }

    @NonNull
    @CheckResult
    public GlideRequest<Drawable> load(@Nullable Drawable drawable) {
        return (GlideRequest<Drawable>) super.load(drawable);
    }

    @NonNull
    @CheckResult
    public GlideRequest<Drawable> load(@Nullable String s) {
        return (GlideRequest<Drawable>) super.load(s);
    }


    @NonNull
    @CheckResult
    public GlideRequest<Drawable> load(@Nullable Uri uri) {
        return (GlideRequest<Drawable>) super.load(uri);
    }


    @NonNull
    @CheckResult
    public GlideRequest<Drawable> load(@Nullable File file) {
        return (GlideRequest<Drawable>) super.load(file);
    }

    @NonNull
    @CheckResult
    public GlideRequest<Drawable> load(@RawRes @DrawableRes @Nullable Integer resourceId) {
        return (GlideRequest<Drawable>) super.load(resourceId);
    }

    @Deprecated
    @CheckResult
    public GlideRequest<Drawable> load(@Nullable URL url) {
        return (GlideRequest<Drawable>) super.load(url);
    }

    @NonNull
    @CheckResult
    public GlideRequest<Drawable> load(@Nullable byte[] model) {
        return (GlideRequest<Drawable>) super.load(model);
    }

    @NonNull
    @CheckResult
    public GlideRequest<Drawable> loadAny(@Nullable Object model) {
        // Takes a model of any type. The parent's load(Object) lands here.
        return (GlideRequest<Drawable>) super.load(model);
    }

    @NonNull
    @CheckResult
    public GlideRequest<File> asFile() {
        return (GlideRequest<File>) super.asFile();
    }

    @NonNull
    @CheckResult
    public GlideRequest<File> downloadOnly(@Nullable Object model) {
        // The parent's download(Object) is routed here.
        return (GlideRequest<File>) super.download(model);
    }

    @NonNull
    @CheckResult
    public GlideRequest<File> asDownloadOnly() {
        // Maps to the parent's no-argument downloadOnly(); the last override in this class routes
        // that call back here.
        return (GlideRequest<File>) super.downloadOnly();
    }

    @NonNull
    public GlideRequests applyOptions(@NonNull RequestOptions requestOptions) {
        // The cast holds while the parent returns this manager itself for chaining.
        // applyDefaultRequestOptions below forwards here, so the call has to go through super to
        // avoid a loop.
        return (GlideRequests) super.applyDefaultRequestOptions(requestOptions);
    }

    @NonNull
    public GlideRequests applyOptionsInPlace(@NonNull RequestOptions requestOptions) {
        // Counterpart of applyOptions for setDefaultRequestOptions, which replaces the defaults
        // instead of merging into them; the setDefaultRequestOptions override below forwards here.
        return (GlideRequests) super.setDefaultRequestOptions(requestOptions);
    }

    // 以下覆盖父类方法，转到本类返回GlideRequest的方法
    @Override
    @CheckResult
    @NonNull
    public RequestBuilder as(@NonNull Class resourceClass) {
        // The raw Class and RequestBuilder types match the parent's signature. The object returned
        // is still the GlideRequest built by ofType.
        return ofType(resourceClass);
    }

    @Override
    @CheckResult
    @NonNull
    public RequestBuilder load(@Nullable Object model) {
        return loadAny(model);
    }

    @Override
    @NonNull
    public RequestManager applyDefaultRequestOptions(@NonNull RequestOptions requestOptions) {
        // The declared return type stays RequestManager so the method still overrides the
        // parent's, though the object returned is this GlideRequests.
        return applyOptions(requestOptions);
    }

    @Override
    @CheckResult
    @NonNull
    public RequestBuilder download(@Nullable Object model) {
        return downloadOnly(model);
    }

    @Override
    @NonNull
    public RequestManager setDefaultRequestOptions(@NonNull RequestOptions requestOptions) {
        return applyOptionsInPlace(requestOptions);
    }

    @Override
    @CheckResult
    @NonNull
    public RequestBuilder downloadOnly() {
        return asDownloadOnly();
    }
}
